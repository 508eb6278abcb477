package gg.allabex.app.core.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * One profile detail: its id, the type (pvhId) that selects its survey page, its value (null when
 * unanswered) and its config strings. Written by Jackson and Gson alike, so the field names are
 * the JSON keys.
 */
public class ProfileDetail {

    private int id;
    private int pvhId;
    private String value;
    private Map<String, String> configValues = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPvhId() {
        return pvhId;
    }

    public void setPvhId(int pvhId) {
        this.pvhId = pvhId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, String> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, String> configValues) {
        this.configValues = configValues;
    }

    /**
     * A missing key gives an empty string, never null.
     */
    public String getConfigValue(String key) {
        String result = configValues == null ? null : configValues.get(key);
        return result == null ? "" : result;
    }
}
