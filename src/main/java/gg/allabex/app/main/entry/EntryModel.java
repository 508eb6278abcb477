/*
 * Static network calls for the entry screen, each sending form pairs through a new MyRequestHelper
 * to a URL taken from MyUrlConfig. getEntryFeedContainer and getUrlFromCode hand the raw response
 * straight to the caller's callback. getCommunityAndCreateUser chains two requests: it fetches the
 * community for the current id and stores it in MyMemory, then logs in an anonymous user for that
 * community and stores it through LoginModel. It reports true once both steps succeed and false if
 * any step fails.
 */
package gg.allabex.app.main.entry;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.LoginModel;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyGenericCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EntryModel {

    /**
     * Sends no parameters; the caller gets the unparsed response body.
     */
    public static void getEntryFeedContainer(final MyRequestCallback myRequestCallback) {
        MyRequestHelper requestHelper = new MyRequestHelper();
        HashMap<String, String> postPairs = new HashMap<>();
        requestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_ENTRY_FEED_CONTAINER)).setPostPairs(postPairs).request(new MyRequestCallback() {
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
     * The code is sent as-is under "code". The body comes back unparsed, and EntryActivity parses
     * it as a JSON string.
     */
    public static void getUrlFromCode(String code, final MyRequestCallback myRequestCallback) {
        MyRequestHelper requestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("code", code);
        requestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_URL_FROM_CODE)).setPostPairs(postPairs).request(new MyRequestCallback() {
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
     * Each branch below ends by calling myGenericCallback once, with true only after the user is
     * stored and false for any request or parse failure.
     */
    public static void getCommunityAndCreateUser(final BaseApplication baseApplication, final MyGenericCallback myGenericCallback) {
        // Read once up front and captured for the first request only.
        final int communityId = CurrentCommunityModel.getCurrentCommunityId();
        MyRequestHelper requestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("communityId", Integer.toString(communityId));
        requestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_COMMUNITY)).setPostPairs(postPairs).request(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                MyLog.quickLog("Failed to load community.");
                myGenericCallback.onCallback(false);
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, Community.class, new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object community) {
                        // The community is stored before the login request, and that request reads
                        // its id back from the stored community rather than reusing communityId.
                        MyMemory.setCommunity((Community) community);
                        MyRequestHelper requestHelper = new MyRequestHelper();
                        Map<String, String> postPairs = new HashMap<>();
                        postPairs.put("communityId", Integer.toString(MyMemory._getCommunityId()));
                        requestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.LOGIN_ANONYMOUS_USER)).setPostPairs(postPairs).request(new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse myResponse, IOException e) {
                                // This failure passes false without logging anything.
                                myGenericCallback.onCallback(false);
                            }

                            @Override
                            public void onSuccess(MyResponse myResponse, String responseString) {
                                MyJSONParse.asyncParse(responseString, AuthenticatedUser.class, new MyAdvancedJSONParseCallback() {
                                    @Override
                                    public void onParseFinished(Object authenticatedUser) {
                                        // Saves the new user through LoginModel, using the
                                        // application, before true is reported.
                                        LoginModel.updateCurrentAuthenticatedUser((AuthenticatedUser) authenticatedUser, baseApplication);
                                        myGenericCallback.onCallback(true);
                                    }
                                    @Override
                                    public void onParseFailed(Exception e) {
                                        // The only failure in this chain that shows the user a
                                        // toast; the others only log or report false.
                                        MyLog.quickToast("Something went wrong.");
                                        myGenericCallback.onCallback(false);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onParseFailed(Exception e) {
                        MyLog.quickLog("Failed to parse community.");
                        myGenericCallback.onCallback(false);
                    }
                });
            }
        });
    }

}
