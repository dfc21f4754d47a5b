/*
 * Sends a trimmed feedback text and a trimmed contact string to FeedbackApi from the top bar's
 * right button. An empty text is refused before any network check. A success shows a toast and
 * closes the screen. A failure clears the sending flag and shows the server's message, so the user
 * can resend.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import unnamed.FeedbackApi;
import unnamed.JsonResponseCallback;

/**
 * Feedback: a text and an optional contact, sent with the top bar's right button; the screen
 * closes once the server has it.
 */
public class AccountsFeedBackActivity extends TopActionBarActivity {

    private EditText contentView;
    private EditText contactView;
    /**
     * Set while a request is in flight and cleared only on failure, so repeated taps send at most
     * one request.
     */
    private boolean sending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = (EditText) findViewById(R.id.et_feedback_content);
        contactView = (EditText) findViewById(R.id.et_feedback_contact);
        TopActionBar topActionBar = getTopActionBar();
        topActionBar.setTittle(R.string.accounts_feedback_title);
        topActionBar.setRightVisilility(true);
        topActionBar.setRightText(R.string.accounts_feedback_send);
        topActionBar.setRightOnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is wrapped in the tracing engine's enter and exit calls around send.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                send();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void send() {
        String text = contentView.getText().toString().trim();
        // The content is trimmed before the check, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.accounts_feedback_empty);
            return;
        }
        // The network check runs only after the text passes, so an empty text gets its own toast
        // and no network prompt.
        if (sending || !checkNetwork(true)) {
            return;
        }
        sending = true;
        showLoading();
        // The contact is optional: an empty field is sent as an empty string after trimming.
        new FeedbackApi().createFeedback(text, contactView.getText().toString().trim(), new JsonResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();
                showToast(R.string.accounts_feedback_sent);
                // finish is posted to the main handler rather than called inside the callback.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                dismissLoading();
                sending = false;
                showToast(responseBean.getMsg());
            }
        });
    }
}
