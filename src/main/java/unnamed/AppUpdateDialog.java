/*
 * Shows an update prompt whose title, message and two button listeners the caller supplies through
 * the setters before the view is built. onViewCreated copies them into the inflated views once.
 * The back key and an outside touch do not close the dialog. When the fragment is destroyed it
 * posts an EventAppUpdateAction on the default EventBus.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.eventbus.EventAppUpdateAction;
import org.greenrobot.eventbus.EventBus;

public class AppUpdateDialog extends BaseDialogFragment {
    public static final String TAG = AppUpdateDialog.class.getSimpleName();

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button updateButton;

    /**
     * These are held until onViewCreated reads them, so setter calls made after the view exists do
     * not change what is shown.
     */
    private String title;
    private String message;
    private View.OnClickListener cancelListener;
    private View.OnClickListener updateListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the no-title style with the common dialog theme in onCreate, so it is in place
        // before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_common_style);
        // A dialog the system recreates has lost its texts and listeners; the recreated activity
        // asks for the update again.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        return inflater.inflate(R.layout.dialog_app_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.tv_tittle);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        updateButton = (Button) view.findViewById(R.id.btn_update);

        // A null text leaves the view empty and a null listener leaves the button with no click
        // handler. The buttons only do what their listeners do and do not dismiss the dialog on
        // their own.
        titleView.setText(title);
        messageView.setText(message);
        cancelButton.setOnClickListener(cancelListener);
        updateButton.setOnClickListener(updateListener);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtonListeners(View.OnClickListener cancelListener, View.OnClickListener updateListener) {
        this.cancelListener = cancelListener;
        this.updateListener = updateListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whichever button was pressed. The EventAppUpdateAction(1) is
        // handed to EventBus.getDefault().post.
        EventBus.getDefault().post(new EventAppUpdateAction(1));
    }


}
