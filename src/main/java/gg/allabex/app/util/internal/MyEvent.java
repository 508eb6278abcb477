package gg.allabex.app.util.internal;

/**
 * An event posted on EventBus: a key saying what happened and the object that goes with it.
 */
public class MyEvent
{
    // Object: the new MyLocation, or null.
    public static final String KEY_EVENT_LOCATION_UPDATE = "location_update";
    // Object: Boolean, true when the location permission was granted.
    public static final String KEY_EVENT_COARSE_PERMISSION_UPDATE = "coarse_permission_update";
    // Object: Boolean, true when the storage permission was granted.
    public static final String KEY_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_UPDATE = "read_external_storage_permission_update";

    private String key;
    private Object object;

    public MyEvent(String key, Object object)
    {
        this.key = key;
        this.object = object;
    }

    public String getKey()
    {
        return key;
    }

    public Object getObject()
    {
        return object;
    }
}
