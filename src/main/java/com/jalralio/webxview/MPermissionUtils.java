/*
 * Asks for runtime permissions and passes the outcome to the listener that asked. If every
 * permission is already held, the listener hears granted at once. Otherwise the listener waits in
 * a static map under its request code until the host passes the system's answer to
 * onRequestPermissionsResult.
 */
package com.jalralio.webxview;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class MPermissionUtils {

    private static final SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A second pending request with the same code replaces this listener, which then
                // never hears back.
                listeners.put(requestCode, listener);
                activity.requestPermissions(permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // The listener is removed before it is called, so a repeated result for the same code is
        // ignored.
        listeners.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
