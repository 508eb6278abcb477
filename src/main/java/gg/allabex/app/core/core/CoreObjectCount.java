package gg.allabex.app.core.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A count shown on a core object's page (e.g. 12 followers). configValues "display" lists where
 * it is shown ("advanced_feed").
 */
public class CoreObjectCount {

    private int count;
    private String text;
    private String icon;
    private Map<String, Object> configValues = new HashMap<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
