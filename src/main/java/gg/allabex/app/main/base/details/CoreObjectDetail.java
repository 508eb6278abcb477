package gg.allabex.app.main.base.details;

/**
 * One detail row of a core object's page: an icon, a text with a smaller subtext (label), and a
 * link opened on tap ("" for none).
 */
public class CoreObjectDetail {

    private String icon = "";
    private String text = "";
    private String subtext = "";
    private String link = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
