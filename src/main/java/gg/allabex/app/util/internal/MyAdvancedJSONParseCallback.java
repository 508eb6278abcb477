package gg.allabex.app.util.internal;

import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;

/**
 * A parse callback that is also told when the JSON does not parse.
 */
public interface MyAdvancedJSONParseCallback extends MyJSONParseCallback
{
    void onParseFailed(Exception failureException);
}
