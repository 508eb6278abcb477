package gg.allabex.app.util.internal.jsonparse;

import gg.allabex.app.util.internal.MyLog;

/**
 * Writes objects as JSON with the shared ObjectMapper, so MyJSONParse reads them back.
 */
public class MyJSONWrite {

    // Null when the object can't be written.
    public static String writeAsString(Object object) {
        try {
            return MyJSONUtil.getObjectMapper().writeValueAsString(object);
        } catch (Exception e) {
            MyLog.quickLog("MyJSONWrite: failed to write " + object + " - " + e.toString());
            return null;
        }
    }
}
