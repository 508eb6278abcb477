/*
 * Sends three page-block requests through MyRequestHelper: favorite a page block by id, unfavorite
 * it, and set the status of a checklist item. Each static method builds a fresh helper, puts its
 * ids into a map of post pairs as decimal text, points the helper at a URL constant from
 * MyUrlConfig and starts the request. The anonymous callback passes onFailure and onSuccess on
 * unchanged to the caller's callback, so the caller gets the raw response and body string. The
 * methods share no state, so they can be called in any order.
 */
package gg.allabex.app.main.base.pageblock;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PageBlockModel {

    public static void favoritePageBlock(int pageBlockId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper mrh = new MyRequestHelper();

        Map<String, String> pairs = new HashMap<>();
        // The id travels as decimal text under the key pbId, so 42 is sent as "42".
        pairs.put("pbId", Integer.toString(pageBlockId));

        mrh.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.FAVORITE_PAGE_BLOCK))
                .setPostPairs(pairs)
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
     * Same shape and the same pbId key as favoritePageBlock; only the URL constant differs, so the
     * server tells the two actions apart by address alone.
     */
    public static void unfavoritePageBlock(int pageBlockId, final MyRequestCallback myRequestCallback) {
        MyRequestHelper mrh = new MyRequestHelper();

        Map<String, String> pairs = new HashMap<>();
        pairs.put("pbId", Integer.toString(pageBlockId));

        mrh.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.UNFAVORITE_PAGE_BLOCK))
                .setPostPairs(pairs)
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

    public static void setChecklistItemStatus(int checklistItemId, int status, final MyRequestCallback myRequestCallback) {
        MyRequestHelper mrh = new MyRequestHelper();

        Map<String, String> pairs = new HashMap<>();
        // A checklist item uses its own key, pbciId, and the status goes as its integer text, so 1
        // becomes "1"; no range of status values is checked here.
        pairs.put("pbciId", Integer.toString(checklistItemId));
        pairs.put("status", Integer.toString(status));

        mrh.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.SET_CHECKLIST_ITEM_STATUS))
                .setPostPairs(pairs)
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

}
