package gg.allabex.app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import gg.allabex.app.core.post.ReactionObject;
import gg.allabex.app.core.profile.ProfileSystem;

/**
 * A community as the server sends it (GET_COMMUNITY). Config values are strings keyed by the
 * config key; profile systems are keyed by core type ("USER", ...); reactions are the community's
 * reaction set (index 0 is "Like").
 */
public class Community {

    private int id;
    private Map<String, String> configValues = new HashMap<>();
    private Map<String, ProfileSystem> profileSystems = new HashMap<>();
    private ArrayList<ReactionObject> reactions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, String> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(Map<String, String> configValues) {
        this.configValues = configValues;
    }

    public Map<String, ProfileSystem> getProfileSystems() {
        return profileSystems;
    }

    public void setProfileSystems(Map<String, ProfileSystem> profileSystems) {
        this.profileSystems = profileSystems;
    }

    public ArrayList<ReactionObject> getReactions() {
        return reactions;
    }

    public void setReactions(ArrayList<ReactionObject> reactions) {
        this.reactions = reactions;
    }
}
