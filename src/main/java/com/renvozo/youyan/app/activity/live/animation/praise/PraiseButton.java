/*
 * Composite view that inflates its own layout and forwards a percent value to the
 * BloodContainerView found inside it.
 */
package com.renvozo.youyan.app.activity.live.animation.praise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.youyan.R;

public class PraiseButton extends RelativeLayout {

    private View contentView;
    private BloodContainerView bloodContainer;

    public PraiseButton(Context context) {
        // Delegates to the attribute constructor, which inflates the layout.
        this(context, null);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added explicitly, so contentView is the layout's
        // own root view.
        contentView = inflater.inflate(R.layout.layout_praise_button, this, false);
        bloodContainer = (BloodContainerView) contentView.findViewById(R.id.blood_container);
        addView(contentView);
    }

    public void setPercent(float percent) {
        // Relies on the inflated layout containing a BloodContainerView with id blood_container.
        bloodContainer.setPercent(percent);
    }

    public void reset() {

    }

}
