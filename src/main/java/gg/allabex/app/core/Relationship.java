package gg.allabex.app.core;

import java.util.HashMap;

/**
 * A relationship of type rtId from one core to another. Read by Jackson and written by Gson, so
 * the field names are the JSON keys. Active 1 means the relationship exists.
 */
public class Relationship {

    private int relationshipRtId;
    private int relationshipFromCoreId;
    private int relationshipToCoreId;
    private int relationshipActive;
    private HashMap<String, String> relationshipConfigValues;

    public Relationship() {
    }

    public int getRelationshipRtId() {
        return relationshipRtId;
    }

    public void setRelationshipRtId(int relationshipRtId) {
        this.relationshipRtId = relationshipRtId;
    }

    public int getRelationshipFromCoreId() {
        return relationshipFromCoreId;
    }

    public void setRelationshipFromCoreId(int relationshipFromCoreId) {
        this.relationshipFromCoreId = relationshipFromCoreId;
    }

    public int getRelationshipToCoreId() {
        return relationshipToCoreId;
    }

    public void setRelationshipToCoreId(int relationshipToCoreId) {
        this.relationshipToCoreId = relationshipToCoreId;
    }

    public int getRelationshipActive() {
        return relationshipActive;
    }

    public void setRelationshipActive(int relationshipActive) {
        this.relationshipActive = relationshipActive;
    }

    public HashMap<String, String> getRelationshipConfigValues() {
        return relationshipConfigValues;
    }

    public void setRelationshipConfigValues(HashMap<String, String> relationshipConfigValues) {
        this.relationshipConfigValues = relationshipConfigValues;
    }
}
