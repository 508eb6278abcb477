package gg.allabex.app.util.internal.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.custom.floorplan.FloorPlanActivity;
import gg.allabex.app.custom.landmark.LandmarkActivity;
import gg.allabex.app.custom.map.MapActivity;
import gg.allabex.app.custom.qr.EventCheckInScannerActivity;
import gg.allabex.app.custom.qr.QRCodeActivity;
import gg.allabex.app.custom.qr.QRScannerActivity;
import gg.allabex.app.custom.survey.SurveyActivity;
import gg.allabex.app.custom.webview.WebViewActivity;
import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.base.feed.FeedActivity;
import gg.allabex.app.main.base.feed.FeedContainerActivity;
import gg.allabex.app.main.base.notification.NotificationActivity;
import gg.allabex.app.main.base.postfeed.CreatePostHeaderActivity;
import gg.allabex.app.main.base.postfeed.PostHeaderActivity;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.home.module.settings.SettingsActivity;
import gg.allabex.app.main.page.PageActivity;
import gg.allabex.app.main.profile.edit.ProfileEditActivity;
import gg.allabex.app.main.profile.openselect.OpenSelectActivity;
import gg.allabex.app.main.profile.survey.ProfileSurveyActivity;
import gg.allabex.app.main.search.SearchActivity;
import gg.allabex.app.model.CommunityModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.util.internal.userinput.UserInputHelper;

import java.net.URLDecoder;
import java.util.HashMap;

// Contains helpful methods for handling links, etc.
public class MyLinkHelper {

    /**
     * Context used to start the mailto, tel and browser intents and passed to the screens whose
     * openWithParams takes a context; several branches use BaseApplication.getAppContext()
     * instead, whatever this holds.
     */
    Context context;

    /**
     * Lets the caller choose which context starts activities, for example an Activity rather than
     * the application.
     */
    public MyLinkHelper (Context _context){
        context = _context;
    }

    /**
     * Falls back to the application context, which is why the intents started from context below
     * carry FLAG_ACTIVITY_NEW_TASK.
     */
    public MyLinkHelper (){
        context = BaseApplication.getAppContext();
    }

    // Opens a link given default context
    public static void goToLink (final String link){
        // Builds a fresh helper for every call, so nothing is kept between links.
        new MyLinkHelper()._goToLink(link);
    }

    public void _goToLink(final String link) {
        if(link == null || link.isEmpty()){ return; }
        // The scheme checks below and the string handed to the intents all use this converted
        // value, not the raw link.
        String httpLink = MyImageParser._convertToHttp(link);

        // Check for our protocol
        if(httpLink.toLowerCase().startsWith("app://")){
            String protocolContents = httpLink.replaceFirst("(?i)app://", "");
            String[] protocolElements = protocolContents.split("/");
            String objectType;
            String objectId;
            String extraParamsJSONString;

            // The article id is passed on as a string with no numeric check; without a second
            // segment nothing opens.
            if(protocolElements[0].toLowerCase().equals("article")){
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if(objectId != null && protocolElements.length > 1 && protocolElements[1] != null ){
                    ArticleActivity.startForArticleId(objectId);
                }
            }
            // CreatePostHeaderActivity
            else if (protocolElements[0].toLowerCase().equals("createpostheader")){

                // The intent is built directly on the application context; because that is not an
                // Activity, the NEW_TASK flag added below is needed for startActivity to succeed.
                Intent intent = new Intent(BaseApplication.getAppContext(), CreatePostHeaderActivity.class);

                // The coreId extra is optional and stays a string; without it the screen opens
                // with no extra.
                if(protocolElements.length > 1) {
                    intent.putExtra("coreId", protocolElements[1]);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                BaseApplication.getAppContext().startActivity(intent);
            }


            // ConversationActivity
            else if (protocolElements[0].toLowerCase().equals("conversation")) {
                // The id must pass MyMiscUtil.isNumeric before Integer.parseInt runs; otherwise
                // the link is dropped.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (objectId != null && protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    ConversationActivity.openForConversationId(Integer.parseInt(objectId));
                }
            }

            // CoreObjectActivity
            else if (protocolElements[0].toLowerCase().equals("user") || protocolElements[0].toLowerCase().equals("event") ||
                    protocolElements[0].toLowerCase().equals("group") || protocolElements[0].toLowerCase().equals("tournament") ){

                objectType = protocolElements[0];
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    CoreObjectActivity.openForCoreIdAndType(Integer.parseInt(objectId), objectType);
                }
            }

            // PostHeaderActivity
            else if (protocolElements[0].toLowerCase().equals("postheader")) {
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (objectId != null && protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    PostHeaderActivity.openForPostId(Integer.parseInt(objectId));
                }
            }

            // FeedActivity
            else if (protocolElements[0].toLowerCase().equals("feed")) {
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                extraParamsJSONString = "";
                if (protocolElements.length > 2){
                    extraParamsJSONString = protocolElements[2];
                }
                if (protocolElements.length > 1  && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    FeedActivity.openWithParams(Integer.parseInt(objectId), extraParamsJSONString, context);
                }
            }

            // FeedContainerActivity
            else if (protocolElements[0].toLowerCase().equals("feedcontainer")) {
                // Same parsing as the feed branch: numeric id in segment two, optional raw string
                // in segment three.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                extraParamsJSONString = "";
                if (protocolElements.length > 2){
                    extraParamsJSONString = protocolElements[2];
                }
                if (protocolElements.length > 1  && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    FeedContainerActivity.openWithParams(Integer.parseInt(objectId), extraParamsJSONString, context);
                }
            }

            // SettingsActivity
            else if (protocolElements[0].toLowerCase().equals("settings")) {
                // Needs a numeric id; a non-numeric or missing id opens nothing.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1  && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    SettingsActivity.openWithParams(Integer.parseInt(objectId), context);
                }
            }

            // NotificationActivity
            else if (protocolElements[0].toLowerCase().equals("notification")) {
                // Same numeric-id rule as settings, passing this helper's context.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1  && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    NotificationActivity.openWithParams(Integer.parseInt(objectId), context);
                }
            }

            // WebViewActivity
            else if (protocolElements[0].toLowerCase().equals("webview")) {
                // Logs every split segment as JSON before parsing.
                MyLog.quickLog("Args: " + MyJSONWrite.writeAsString(protocolElements));
                // Segment two holds a URL-encoded query string; if it is missing or empty, no
                // screen opens.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        // The whole segment is decoded before splitting, so an encoded "%26"
                        // inside a value becomes a real "&" separator. A malformed "%" escape
                        // makes URLDecoder throw IllegalArgumentException, which the catch below
                        // only logs.
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            // The limit of 2 keeps any later "=" in the value, so "a=b=c" maps a
                            // to "b=c". A pair with no "=" maps its key to "", and a repeated key
                            // keeps its last value. For example, "title%3DHi%26u%3D1" decodes to
                            // "title=Hi&u=1" and gives {title: Hi, u: 1}.
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        MyLog.quickLog("URLArgMap: " + MyJSONWrite.writeAsString(paramsMap));

                        // The map goes to the screen as one JSON string, not as separate extras.
                        WebViewActivity.openWithParams(MyJSONWrite.writeAsString(paramsMap), context);

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            // QRCodeActivity
            else if (protocolElements[0].toLowerCase().equals("qrcode")){
                // Opens with the application context and no arguments; extra segments are ignored.
                QRCodeActivity.open(BaseApplication.getAppContext());
            }

            //ProfileEditActivity
            else if (protocolElements[0].toLowerCase().equals("profile_edit")){
                ProfileEditActivity.openForCurrentUser();
            }

            //ProfileSurveyActivity
            else if (protocolElements[0].toLowerCase().equals("profile_survey")){
                // The boolean separates editing the survey (false here) from the profile-creation
                // flow below (true).
                ProfileSurveyActivity.openForCurrentUser(false);
            }

            // Profile Creation
            else if (protocolElements[0].toLowerCase().equals("profile_create")){
                ProfileSurveyActivity.openForCurrentUser(true);
            }

            //FloorPlanActivity
            else if (protocolElements[0].toLowerCase().equals("floorplan")){
                // Same decode-split-map steps as the webview branch, with the JSON handed to
                // FloorPlanActivity; a missing segment opens nothing.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        FloorPlanActivity.openWithParams(MyJSONWrite.writeAsString(paramsMap), context);

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            //SurveyActivity
            else if (protocolElements[0].toLowerCase().equals("survey")){
                // Same query-string parsing as the webview branch, feeding SurveyActivity.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        SurveyActivity.openWithParams(MyJSONWrite.writeAsString(paramsMap), context);

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            else if (protocolElements[0].toLowerCase().equals("map")){
                // Same query-string parsing, feeding MapActivity.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        MapActivity.openWithParams(MyJSONWrite.writeAsString(paramsMap), context);

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            else if (protocolElements[0].toLowerCase().equals("landmark")){
                // Same query-string parsing, feeding LandmarkActivity.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        LandmarkActivity.openWithParams(MyJSONWrite.writeAsString(paramsMap), context);

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            // UserInput
            else if (protocolElements[0].toLowerCase().equals("userinput")) {
                // Runs a user-input action instead of opening a screen, using the same
                // decode-and-split parsing as the webview branch.
                extraParamsJSONString = protocolElements.length > 1 ? protocolElements[1] : null;

                HashMap<String, String> paramsMap = new HashMap<String , String>();
                if(extraParamsJSONString != null && !extraParamsJSONString.isEmpty()){
                    try{
                        String decodedString = URLDecoder.decode(extraParamsJSONString, "UTF-8");

                        String[] decodedStringElements = decodedString.split("&");

                        for(String pair: decodedStringElements){
                            String[] pairArgs = pair.split("=", 2);
                            paramsMap.put(pairArgs[0], pairArgs.length > 1 ? pairArgs[1] : "");
                        }

                        // The inner try keeps failures in building or storing the input apart from
                        // decoding failures, so each gets its own log message.
                        try{
                            // arg1 to arg5 each default to "" when absent, so only uihId is
                            // required.
                            String arg1 = "";
                            if (paramsMap.containsKey("arg1")){
                                arg1 = paramsMap.get("arg1");
                            }

                            String arg2 = "";
                            if (paramsMap.containsKey("arg2")){
                                arg2 = paramsMap.get("arg2");
                            }

                            String arg3 = "";
                            if (paramsMap.containsKey("arg3")){
                                arg3 = paramsMap.get("arg3");
                            }

                            String arg4 = "";
                            if (paramsMap.containsKey("arg4")){
                                arg4 = paramsMap.get("arg4");
                            }

                            String arg5 = "";
                            if (paramsMap.containsKey("arg5")){
                                arg5 = paramsMap.get("arg5");
                            }

                            // A missing uihId makes get return null, and Integer.parseInt(null)
                            // throws NumberFormatException, which the inner catch logs. For
                            // example, "uihId=7&arg1=yes" creates the input with (7, "yes", "",
                            // "", "", "") and stores and commits it.
                            UserInputHelper.storeAndCommitUserInput(
                                    UserInputHelper.createUserInput(Integer.parseInt(paramsMap.get("uihId")), arg1, arg2, arg3, arg4, arg5));

                        }catch (Exception e){
                            MyLog.quickLog("Failed to process UserInput link due to exception: " + e.toString());
                        }

                    }catch (Exception e){
                        MyLog.quickLog("Exception decoding a URL in MyLinkHelper._goToLink");
                    }
                }
            }

            // OpenSelectActivity
            else if (protocolElements[0].toLowerCase().equals("editopenselectsubscriptions")) {
                // Needs a numeric id, which is passed with this helper's context.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    OpenSelectActivity.openAsStandalone(Integer.parseInt(objectId), context);
                }
            }

            else if (protocolElements[0].toLowerCase().equals("page")){
                // Only a numeric page id opens the page.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    PageActivity.openForPageId(Integer.parseInt(objectId));
                }
            }

            // Leave community
            else if (protocolElements[0].toLowerCase().equals("leavecommunity")) {
                // Acts at once with no argument or confirmation step; extra segments are ignored.
                CommunityModel.leaveCommunity();
            }

            // Logout
            else if (protocolElements[0].toLowerCase().equals("logout")) {
                // Like leavecommunity, runs on the link alone with no parameters.
                CommunityModel.logout();
            }

            // SearchActivity
            else if(protocolElements[0].toLowerCase().equals("search")){
                // Opens with the application context; nothing after the type is read.
                SearchActivity.open(BaseApplication.getAppContext());
            }

            // QRScannerActivity
            else if (protocolElements[0].toLowerCase().equals("qrscanner")){
                // Same no-argument pattern as search, using the application context.
                QRScannerActivity.open(BaseApplication.getAppContext());
            }

            // EventCheckInScannerActivity
            else if (protocolElements[0].toLowerCase().equals("eventcheckin")){
                // The event id must be numeric and is passed after the application context.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (protocolElements.length > 1 && protocolElements[1] != null && MyMiscUtil.isNumeric(objectId)) {
                    EventCheckInScannerActivity.openForEvent(BaseApplication.getAppContext(), Integer.parseInt(objectId));
                }
            }

            // String based modules
            else if (protocolElements[0].toLowerCase().equals("module")){
                // Unlike most branches, the module id can be any non-null string, numeric or not.
                objectId = protocolElements.length > 1 ? protocolElements[1] : null;
                if (objectId != null){
                    HomeActivity.startForModuleId(objectId);
                }
            }

        }

        // Let Android handle this link
        else if (httpLink.toLowerCase().startsWith("mailto:")){
            // Everything after the prefix becomes the single recipient, including anything such as
            // a "?subject=" part, because the rest is not parsed.
            String emailString = httpLink.replaceFirst("(?i)mailto:", "");
            // ACTION_SEND with text/plain lets the user pick any app that accepts shared text, not
            // only mail apps.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailString });
            context.startActivity(intent);
        }

        else if(httpLink.toLowerCase().startsWith("tel:")){
            // The whole link, scheme included, is parsed as the Uri. ACTION_DIAL only fills in the
            // dialer, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(httpLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Load this content in a browser
        else {
            if(!httpLink.toLowerCase().startsWith("http://") && !httpLink.toLowerCase().startsWith("https://")){
                httpLink = "http://" + httpLink;
            }
            // Replace case insensitive https with https and http with http in order to deal with inconsistencies in url strings
            httpLink = httpLink.replaceAll("^(?i)https", "https");
            httpLink = httpLink.replaceAll("^(?i)http", "http");

            // Open the link in a browser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with this Uri lets the system pick the app, usually a browser, that
            // handles the scheme.
            intent.setData(Uri.parse(httpLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Uses the helper's context, so with the application context the NEW_TASK flag above
            // is needed.
            context.startActivity(intent);
        }
    }

}
