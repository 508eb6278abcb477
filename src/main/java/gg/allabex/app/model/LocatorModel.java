/*
 * Two server requests for the locator map, built the same way. The caller's requestData is copied
 * into a fresh map, and the four bounds are added on top of it. The helper's failure or success
 * then goes straight to the caller's callback. The closest-cores request differs only in its URL
 * and an extra "limit" pair.
 */
package gg.allabex.app.model;

import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyRequestHelper;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Server calls for the locator map. The bounds are the map's visible region, sent as decimal
 * strings. The caller's requestData (e.g. "coreTypes") is sent along as it is.
 */
public class LocatorModel {

    public static void getLocatorData(double neLat, double neLng, double swLat, double swLng, HashMap<String, String> requestData, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        // Copying leaves the caller's map free of the bound keys. A requestData key such as
        // "neLat" is overwritten by the puts below. A null requestData makes this HashMap
        // constructor throw a NullPointerException.
        Map<String, String> postPairs = new HashMap<>(requestData);
        // Double.toString keeps full precision: 51.5 becomes "51.5", but a value below 0.001, such
        // as 0.0001, comes out in E notation as "1.0E-4".
        postPairs.put("neLat", Double.toString(neLat));
        postPairs.put("neLng", Double.toString(neLng));
        postPairs.put("swLat", Double.toString(swLat));
        postPairs.put("swLng", Double.toString(swLng));

        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_LOCATOR_DATA))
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
     * Smart search: the server answers the limit cores closest to the bounds' centre, wherever
     * they are.
     */
    public static void getLocatorDataForClosestCores(double neLat, double neLng, double swLat, double swLng, HashMap<String, String> requestData, int limit, final MyRequestCallback myRequestCallback) {
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        Map<String, String> postPairs = new HashMap<>(requestData);
        postPairs.put("neLat", Double.toString(neLat));
        postPairs.put("neLng", Double.toString(neLng));
        postPairs.put("swLat", Double.toString(swLat));
        postPairs.put("swLng", Double.toString(swLng));
        // Put last, so it also replaces any "limit" in requestData; e.g. a limit of 20 is sent as
        // "20".
        postPairs.put("limit", Integer.toString(limit));

        // Only this URL key and the limit pair set this request apart from getLocatorData.
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_LOCATOR_DATA_FOR_CLOSEST_CORES))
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

}
