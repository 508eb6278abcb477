package gg.allabex.app.core.poll;

import java.util.HashMap;
import java.util.Map;

/**
 * One answer of a poll with its vote count; configValues holds its strings (text, icon, subtext,
 * colours).
 */
public class PollAnswerChoice {

    private int id;
    private int count;
    private Map<String, Object> configValues = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Map<String, Object> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, Object> configValues) {
        this.configValues = configValues;
    }
}
