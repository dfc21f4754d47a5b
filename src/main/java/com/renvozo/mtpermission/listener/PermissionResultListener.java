package com.renvozo.mtpermission.listener;

/**
 * Outcome of a runtime permission request made through MTPermission; each result reaches exactly
 * one of these methods.
 */
public interface PermissionResultListener {

    /**
     * Every permission of the request was granted.
     */
    void onGrand(int requestCode);

    /**
     * Some permissions were denied; the user may still be asked again.
     */
    void onDined(int requestCode, String[] permissions);

    /**
     * Some permissions were denied with "don't ask again": only the app settings can grant them.
     */
    void onNoShowRationable(int requestCode, String[] permissions);
}
