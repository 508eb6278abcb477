package gg.allabex.app.util.internal.jsonparse;

/**
 * Result of MyJSONParse.asyncParse, called on the main thread. A parse failure reaches only
 * callbacks that are MyAdvancedJSONParseCallback.
 */
public interface MyJSONParseCallback {

    void onParseFinished(Object parsedObject);
}
