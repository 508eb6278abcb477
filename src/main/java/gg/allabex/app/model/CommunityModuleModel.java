/*
 * Asks the server for one community's modules: the id goes as the only post pair to the
 * GET_COMMUNITY_MODULES URL, and the helper's outcome is handed to the caller's callback
 * untouched.
 */
package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommunityModuleModel {

    /**
     * The success body is the community's modules as a JSON array, passed on unparsed.
     */
    public static void getCommunityModules(int communityId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        // Integer.toString gives the plain decimal form, e.g. community 42 is sent as "42"; zero
        // or a negative id is sent as it is, with no check here.
        postPairs.put("communityId", Integer.toString(communityId));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_COMMUNITY_MODULES))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    // Both outcomes reach the caller unchanged, so any parsing and error handling
                    // are the caller's.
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

}
