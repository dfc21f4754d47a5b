/*
 * Progress dialog that inflates the common progress layout without a title bar.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renvozo.youyan.R;

/**
 * 进度条Dialog
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the normal style with the common theme in onCreate, before the dialog exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_common_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The same style resource also serves as the window animation. The base class leaves
            // it alone because isAnimationEnabled stays false here.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_common_style;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_common_progress, container, false);
    }
}
