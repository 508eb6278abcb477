package gg.allabex.app.util.internal;

/**
 * Receives the result of a permission request, forwarded by BaseActivity or BaseFragment.
 */
public interface MyRequestPermissionsResultCallback
{
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
