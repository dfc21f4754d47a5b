/*
 * Shows a round progress bar in a fixed-size dialog with no title and a transparent window
 * background. The bar view is looked up when the view is created. setMax and setProgress forward
 * to it, and they do nothing if called before onCreateView has run.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.RoundProgressBar;

public class RoundProgressDialog extends BaseDialogFragment {

    private static final int WIDTH_DP_PLACEHOLDER = 197;//占位宽
    private static final int HEIGHT_DP_PLACEHOLDER = 152;//占位高

    private RoundProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the content is added to the dialog's
        // window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_round_progress, container, false);
        progressBar = (RoundProgressBar) contentView.findViewById(R.id.rpb_progress);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the window background with a fully transparent color, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //限制宽高,否则会占满整个屏幕
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The size constants are in dp and go through DeviceUtils.dip2px before they are set on
        // the window.
        layoutParams.width = DeviceUtils.dip2px(WIDTH_DP_PLACEHOLDER);
        layoutParams.height = DeviceUtils.dip2px(HEIGHT_DP_PLACEHOLDER);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public void setMax(int maxProgress) {
        // The bar stays null until onCreateView runs, so earlier calls are dropped, not queued.
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
