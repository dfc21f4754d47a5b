/*
 * Base activity whose layout holds a top action bar and a root LinearLayout. onCreate inflates the
 * subclass's getLayoutId layout into that root, stretched to fill it, and wires the bar's left
 * button to back navigation. Subclasses supply only the layout id and reach the bar through
 * getTopActionBar.
 */
package com.renvozo.youyan.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.TopActionBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @desc 基类Activity
 * </p>此基类Activity封装了顶部TopActionBar
 */
public abstract class TopActionBarActivity extends BaseActivity {

    private TopActionBar topActionBar;

    private LinearLayout rootLayout;

    // 具体页面要填充的内容布局
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_top_action_bar);

        topActionBar = (TopActionBar) findViewById(R.id.top_action_bar);
        rootLayout = (LinearLayout) findViewById(R.id.root);

        // Must follow the findViewById calls because it adds into rootLayout; getLayoutId is
        // called here, during onCreate.
        addContentLayout();

        setupBackButton();
    }

    /**
     * 初始化回退按钮
     */
    private void setupBackButton() {
        topActionBar.setLeftOnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 添加页面内容布局
     */
    private void addContentLayout() {
        // Inflated with no parent, so its layout params are usually null and new MATCH_PARENT ones
        // are made; any existing ones are forced to MATCH_PARENT too.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        contentView.setLayoutParams(lp);
        // Index 1 places the content after the root's first child.
        rootLayout.addView(contentView, 1);
    }

    public TopActionBar getTopActionBar() {
        return topActionBar;
    }

    /**
     * 获取页面布局资源id
     */
    public abstract int getLayoutId();
}
