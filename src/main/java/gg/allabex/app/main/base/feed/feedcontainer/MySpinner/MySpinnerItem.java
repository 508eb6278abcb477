package gg.allabex.app.main.base.feed.feedcontainer.MySpinner;

import android.graphics.Color;

/**
 * One entry of a MySpinnerView: text, subtext (never null; shown only in the selected header
 * row), icon URL (null or "" for none), text colour ("#RRGGBB", also given as an int) and
 * background colour.
 */
public class MySpinnerItem {

    private String text = "";
    private String subtext = "";
    private String icon = "";
    private String textColorString = "#000000";
    private int bgColor = Color.WHITE;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTextColorString() {
        return textColorString;
    }

    public void setTextColorString(String textColorString) {
        this.textColorString = textColorString;
    }

    public int getTextColor() {
        return Color.parseColor(textColorString);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
