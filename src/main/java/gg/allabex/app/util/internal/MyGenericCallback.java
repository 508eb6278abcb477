package gg.allabex.app.util.internal;

/**
 * A callback with one result of any type, called on the main thread.
 */
public interface MyGenericCallback
{
    void onCallback(Object returnObject);
}
