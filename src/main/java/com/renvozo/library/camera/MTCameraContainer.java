/*
 * Holds one Activity, framework Fragment or support-library Fragment and passes view lookup,
 * closing checks, activity and context access and runtime permission calls on to it, picking the
 * path by its runtime type. The constructor rejects any other object, so every later method only
 * has to branch on these three types. The fragment paths go through the fragment's root view or
 * its host activity, so their results depend on whether the fragment is attached when the call is
 * made.
 */
package com.renvozo.library.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class MTCameraContainer {

    /**
     * Set once in the constructor and never reassigned. A null argument fails all three instanceof
     * checks and throws, so this field is never null.
     */
    private Object mContainer;

    /**
     * @param container Must be an instance of {@link android.app.Activity},{@link android.app.Fragment}
     *                  or {@link android.support.v4.app.Fragment}.
     * @throws MTCameraArgumentException if container is not one of Activity,Fragment or Support.Fragment.
     */
    public MTCameraContainer(Object container) {
        // Checks the three accepted types in turn, and an object of any other class throws before
        // the field is set.
        if (!(container instanceof Activity) &&
                !(container instanceof Fragment) &&
                !(container instanceof android.support.v4.app.Fragment)) {
            throw new MTCameraArgumentException("Only [android.app.Activity], [android.app.Fragment] or [android.support.v4.app.Fragment] can be set as camera container.");
        }

        mContainer = container;
    }

    /**
     * @return true if current container is an instance of {@link Activity}.
     */
    boolean isActivity() {
        return mContainer instanceof Activity;
    }

    /**
     * Finds the first descendant view with the given ID.
     *
     * @param id A view id.
     * @return The view if found or null otherwise.
     */
    public View findViewById(int id) {
        // An activity searches its whole window, while a fragment searches only under its own root
        // view. That root view is null before the fragment's view exists and after it is
        // destroyed, and in those cases this method returns null.
        View view = null;
        if (mContainer instanceof Activity) {
            view = ((Activity) mContainer).findViewById(id);
        } else {
            View container = null;
            if (mContainer instanceof Fragment) {
                container = ((Fragment) mContainer).getView();
            } else if (mContainer instanceof android.support.v4.app.Fragment) {
                container = ((android.support.v4.app.Fragment) mContainer).getView();
            }
            if (container != null) {
                view = container.findViewById(id);
            }
        }
        return view;
    }

    public boolean isClosing() {
        // An activity reports closing through isFinishing and either fragment kind through
        // isRemoving. The final false is reached only for a type the constructor already rejects.
        return mContainer instanceof Activity ? ((Activity) mContainer).isFinishing() :
                mContainer instanceof Fragment ? ((Fragment) mContainer).isRemoving() :
                        mContainer instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) mContainer).isRemoving() :
                                false;
    }

    /**
     * @return current camera container's activity, or null if the fragment is not attached to one.
     */
    @Nullable
    public Activity getActivity() {
        if (mContainer instanceof Activity) {
            return (Activity) mContainer;
        } else if (mContainer instanceof Fragment) {
            // This can return null while the fragment is not attached to an activity.
            return ((Fragment) mContainer).getActivity();
        } else if (mContainer instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) mContainer).getActivity();
        }
        // Reached only when the held object matches none of the three types, which the constructor
        // prevents.
        throw new MTCameraAccessException("Only [android.app.Activity], [android.app.Fragment] or [android.support.v4.app.Fragment] can be set as camera container.");
    }

    /**
     * @return current camera container's Context or null if container does not contains Activity.
     */
    @Nullable
    public Context getContext() {
        if (mContainer instanceof Activity) {
            return (Activity) mContainer;
        } else if (mContainer instanceof Fragment) {
            // A framework Fragment supplies its activity as the Context, while a support Fragment
            // uses getContext, and either can be null while the fragment is detached.
            return ((Fragment) mContainer).getActivity();
        } else if (mContainer instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) mContainer).getContext();
        }
        throw new MTCameraAccessException("Only [android.app.Activity], [android.app.Fragment] or [android.support.v4.app.Fragment] can be set as camera container.");
    }

    /**
     * Marked for API 23 because the Activity permission methods exist only from that level, so
     * callers must use this only on API 23 or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        if (mContainer instanceof Activity) {
            return ((Activity) mContainer).shouldShowRequestPermissionRationale(permission);
        } else if (mContainer instanceof Fragment) {
            // A fragment answers through its host activity, so the fragment must be attached when
            // this is called.
            return ((Fragment) mContainer).getActivity().shouldShowRequestPermissionRationale(permission);
        } else if (mContainer instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) mContainer).getActivity().shouldShowRequestPermissionRationale(permission);
        }
        throw new MTCameraAccessException("Only [android.app.Activity], [android.app.Fragment] or [android.support.v4.app.Fragment] can be set as camera container.");
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(@NonNull String[] permissions, int requestCode) {
        // Each fragment requests permissions on its own behalf, so the result goes to that
        // fragment's onRequestPermissionsResult.
        if (mContainer instanceof Activity) {
            ((Activity) mContainer).requestPermissions(permissions, requestCode);
        } else if (mContainer instanceof Fragment) {
            ((Fragment) mContainer).requestPermissions(permissions, requestCode);
        } else if (mContainer instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) mContainer).requestPermissions(permissions, requestCode);
        } else {
            throw new MTCameraAccessException("Only [android.app.Activity], [android.app.Fragment] or [android.support.v4.app.Fragment] can be set as camera container.");
        }
    }
}
