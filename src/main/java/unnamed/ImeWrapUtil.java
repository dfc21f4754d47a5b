/*
 * Moves the first child of a content container, from an activity's content view or a fragment's
 * parent, into an AutoHideIMEFrameLayout. A separate static registry maps classes to integer
 * types, with 0 returned for classes not registered.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.youyan.common.utils.ui.ime.AutoHideIMEFrameLayout;

import java.util.HashMap;

/**
 * 用自定义的FrameLayout包住Activity或Fragment内容的第一个子View
 *
 */
public class ImeWrapUtil {

    public static void wrapActivityContent(Activity activity) {
        final ViewGroup androidContent = activity.findViewById(android.R.id.content);

        if (androidContent == null) {
            return;
        }

        wrapFirstChild(androidContent);
    }

    public static void wrapFragmentView(Fragment fragment){
        // The fragment's view must already exist, since its parent is the container whose first
        // child gets wrapped.
        ViewGroup androidContent = (ViewGroup) fragment.getView().getParent();

        if(androidContent == null){
            return;
        }

        wrapFirstChild(androidContent);
    }

    public static void wrapFirstChild(ViewGroup androidContent) {
        final View theScrollView = androidContent.getChildAt(0);

        // The child must leave its parent before the wrapper can take it; the wrapper is then
        // appended after any remaining children.
        androidContent.removeView(theScrollView);

        ViewGroup.LayoutParams layoutParams = theScrollView.getLayoutParams();

        final AutoHideIMEFrameLayout wrapper = new AutoHideIMEFrameLayout(theScrollView.getContext());

        wrapper.addView(theScrollView);

        // Only width and height pass to the wrapper; the child keeps its own LayoutParams inside
        // it.
        androidContent.addView(wrapper, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
    }

    private static HashMap<Class, Integer> typeMap = new HashMap<>();

    public static void registerType(Class activityClz, int type){
        typeMap.put(activityClz, type);
    }

    public static boolean isRegistered(Class activityClz){
        return typeMap.containsKey(activityClz);
    }

    public static int getRegisteredType(Class activityClz){
        Integer theType = typeMap.get(activityClz);
        return theType == null ? 0 : theType;
    }

}
