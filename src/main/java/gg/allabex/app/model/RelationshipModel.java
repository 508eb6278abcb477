/*
 * Builds relationship records and sends them to the server, and reads the relationships stored
 * under "relationships_with_current_user" in a core object's other-details map. Outgoing records
 * are serialized with Gson, while stored ones are turned into a typed Relationship list with
 * Jackson's ObjectMapper. The read methods take the current user's core id from the authenticated
 * user in MyMemory, so they expect a logged-in user and a non-null other-details map on the core
 * object.
 */
package gg.allabex.app.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;

import gg.allabex.app.core.Relationship;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationshipModel {

    /**
     * Fills a fresh Relationship from the four ints and delegates to the object overload.
     * Elsewhere in this class an active value of 1 marks a relationship as active.
     */
    public static void createOrEditRelationship(int relationshipRtId, int relationshipFromCoreId, int relationshipToCoreId, int relationshipActive, final MyRequestCallback myRequestCallback) {
        Relationship relationship = new Relationship();
        relationship.setRelationshipRtId(relationshipRtId);
        relationship.setRelationshipFromCoreId(relationshipFromCoreId);
        relationship.setRelationshipToCoreId(relationshipToCoreId);
        relationship.setRelationshipActive(relationshipActive);

        createOrEditRelationship(relationship, myRequestCallback);
    }

    /**
     * Posts the whole record as one JSON string under the "relationship" key, and passes both
     * outcomes to the caller's callback unchanged.
     */
    public static void createOrEditRelationship(Relationship relationship, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();

        Gson gson = new Gson();
        postPairs.put("relationship", gson.toJson(relationship));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.CREATE_OR_EDIT_RELATIONSHIP))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        myRequestCallback.onFailure(myResponse, e);
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        myRequestCallback.onSuccess(myResponse, responseString);
                    }
                });
    }



    /**
     * Trimming and lower-casing make input such as " To " match "to". A null direction throws
     * before any lookup is done.
     */
    public static Boolean doesRelationshipExist(int relationshipRtId, String direction, CoreObject coreObjectTarget) {
        direction = direction.trim().toLowerCase();
        int coreIdCurrentUser = MyMemory.getAuthenticatedUser().getUser().getCoreId();

        if(coreObjectTarget.getCoreOtherDetails().get("relationships_with_current_user") == null) {
            return false;
        }

        // convertValue maps the raw stored value, such as a list of maps from parsed JSON, onto
        // typed Relationship objects without reading any text again.
        List<Relationship> relationshipList = MyJSONUtil.getObjectMapper().convertValue(coreObjectTarget.getCoreOtherDetails().get("relationships_with_current_user"), new TypeReference<List<Relationship>>() {});
        Boolean relationshipFrom = false;
        Boolean relationshipTo = false;

        // Only active records of the requested type set a flag, and each flag covers one
        // direction. For example, with current user 5 and target 9, an active 5→9 record sets
        // relationshipFrom, and an active 9→5 record sets relationshipTo.
        for(Relationship relationship : relationshipList) {
            if(relationship.getRelationshipRtId() == relationshipRtId) {
                if(relationship.getRelationshipFromCoreId() == coreIdCurrentUser && relationship.getRelationshipToCoreId() == coreObjectTarget.getCoreId() && relationship.getRelationshipActive() == 1) {
                    //There is a relationship from currentUser -> coreObject
                    relationshipFrom = true;
                }

                if(relationship.getRelationshipToCoreId() == coreIdCurrentUser && relationship.getRelationshipFromCoreId() == coreObjectTarget.getCoreId() && relationship.getRelationshipActive() == 1) {
                    //There is a relationship from coreObject -> currentUser
                    relationshipTo = true;
                }
            }
        }

        //Now proceed to determine if the requested direction exists.
            if(direction.equals("to")) {
                //currentUser -> targetCoreObjectSubject
                return relationshipFrom;
            }

            // "from" reports the reverse flag, relationshipTo, which means the target points at
            // the current user.
            if(direction.equals("from")) {
                //targetCoreObjectSubject -> currentUser
                return relationshipTo;
            }

            // Needs active records in both directions, so a one-way 5→9 record alone gives false.
            if(direction.equals("both")) {
                //targetCoreObjectSubject <-> currentUser
                if(relationshipFrom && relationshipTo) {
                    return true;
                }
                else {
                    return false;
                }
            }


        // Any direction other than "to", "from" or "both" falls through to false.
        return false;
    }
    
    /**
     * Returns the first stored record of the given type, whatever its direction or active value,
     * or null when there is none.
     */
    public static Relationship getRelationship(int relationshipRtId, CoreObject coreObjectSubject) {

        int coreIdCurrentUser = MyMemory.getAuthenticatedUser().getUser().getCoreId();

        if(coreObjectSubject.getCoreOtherDetails().get("relationships_with_current_user") == null) {
            return null;
        }

        List<Relationship> relationshipList = MyJSONUtil.getObjectMapper().convertValue(coreObjectSubject.getCoreOtherDetails().get("relationships_with_current_user"), new TypeReference<List<Relationship>>() {});

        for(Relationship relationship : relationshipList) {
            if(relationship.getRelationshipRtId() == relationshipRtId) {
                return relationship;
            }
        }

        return null;
    }

    /**
     * Catches the exception thrown when getRelationship returns null or the record has no config
     * map, logs it, and returns null.
     */
    public static String getRelationshipConfigValue(int relationshipRtId, String key, CoreObject coreObjectSubject) {

        //Will get the value of the key otherwise returns null when not available.

        try {
            Relationship relationship = RelationshipModel.getRelationship(relationshipRtId, coreObjectSubject);
            return relationship.getRelationshipConfigValues().get(key);
        }
        catch (Exception e) {
            MyLog.quickLog("Exception in RelationshipModel.getRelationshipConfigValue(): " + e.toString());
        }
        return null;
    }

}
