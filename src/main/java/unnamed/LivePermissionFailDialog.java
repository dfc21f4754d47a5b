/*
 * Shows a fixed dialog built from one layout, with no title bar and a single button whose only
 * action is to close it.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.youyan.R;

/**
 * Tells the user that the server refused live permission; the button closes it.
 */
public class LivePermissionFailDialog extends BaseDialogFragment {
    public static final String TAG = LivePermissionFailDialog.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, so it belongs in
        // onCreate; the no-title style leaves just the inflated layout on screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_common_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_permission_fail, container, false);
        view.findViewById(R.id.btn_live_permission_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw when the tap arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
