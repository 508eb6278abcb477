package gg.allabex.app.core.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A button on a core object's page. type is one of relationship, relationship_config_select,
 * post, conversation, report, edit_profile, nudge, block, unblock, link; configValues carries its
 * settings (strings, and the "options" list).
 */
public class CoreObjectInteractionOption {

    private String type;
    private String text;
    private String icon;
    private Map<String, Object> configValues = new HashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
