package gg.allabex.app.util.internal.jsonparse;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JavaType;

import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Parses JSON with the shared ObjectMapper. The async methods parse on a background thread and
 * call back on the main thread: onParseFinished with the result, or, when parsing fails (a body of
 * another shape, or JSON null), onParseFailed if the callback is a MyAdvancedJSONParseCallback.
 * With String.class a JSON string literal becomes the unquoted Java string.
 */
public class MyJSONParse {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Null when the JSON is null or does not parse into the class.
    public static <T> T syncParse(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return MyJSONUtil.getObjectMapper().readValue(json, cls);
        } catch (Exception e) {
            MyLog.quickLog("MyJSONParse: failed to parse " + cls.getSimpleName() + " - " + e.toString());
            return null;
        }
    }

    public static void asyncParse(String json, Class<?> cls, MyJSONParseCallback myJSONParseCallback) {
        _asyncParse(json, MyJSONUtil.getObjectMapper().getTypeFactory().constructType(cls), myJSONParseCallback);
    }

    // Parses a JSON array into an ArrayList of the element class.
    public static void asyncParseToArrayList(String json, Class<?> elementCls, MyJSONParseCallback myJSONParseCallback) {
        _asyncParse(json, MyJSONUtil.getObjectMapper().getTypeFactory().constructCollectionType(ArrayList.class, elementCls), myJSONParseCallback);
    }

    private static void _asyncParse(final String json, final JavaType type, final MyJSONParseCallback myJSONParseCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (json == null) {
                        throw new IOException("No JSON to parse");
                    }
                    final Object parsedObject = MyJSONUtil.getObjectMapper().readValue(json, type);
                    if (parsedObject == null) {
                        throw new IOException("JSON is null");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            myJSONParseCallback.onParseFinished(parsedObject);
                        }
                    });
                } catch (final Exception e) {
                    MyLog.quickLog("MyJSONParse: failed to parse " + type + " - " + e.toString());
                    if (myJSONParseCallback instanceof MyAdvancedJSONParseCallback) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((MyAdvancedJSONParseCallback) myJSONParseCallback).onParseFailed(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
