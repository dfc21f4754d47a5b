package com.renvozo.youyan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;

import unnamed.ImageLoaderHelper;

/**
 * 头像大图：shows the drawable the home page already has, then loads the full-size avatar (the
 * placeholder-size URL only when there is no full one). A tap anywhere closes it without animation (BackClickListener).
 */
public class UserAvatarDetailActivity extends BaseActivity {

    private static final String EXTRA_PLACEHOLDER_URL = "extra_placeholder_url";
    private static final String EXTRA_AVATAR_URL = "extra_avatar_url";

    /**
     * Set by the caller right before launch; read once and cleared in onCreate so the drawable
     * (and the views it references) is not kept after this screen.
     */
    public static Drawable avatarDrawable;

    public static void launch(Activity activity, String placeholderUrl, String avatarUrl) {
        Intent intent = new Intent(activity, UserAvatarDetailActivity.class);
        intent.putExtra(EXTRA_PLACEHOLDER_URL, placeholderUrl);
        intent.putExtra(EXTRA_AVATAR_URL, avatarUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar_detail);
        ImageView avatarView = (ImageView) findViewById(R.id.iv_avatar_detail);
        findViewById(R.id.rl_avatar_detail_root).setOnClickListener(new BackClickListener(this));
        avatarView.setOnClickListener(new BackClickListener(this));

        if (avatarDrawable != null) {
            avatarView.setImageDrawable(avatarDrawable);
            avatarDrawable = null;
        }
        String placeholderUrl = getIntent().getStringExtra(EXTRA_PLACEHOLDER_URL);
        String avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
        String url = !TextUtils.isEmpty(avatarUrl) ? avatarUrl : placeholderUrl;
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getInstance().displayImage(url, avatarView, ImageLoaderHelper.createOptions(0));
        }
    }
}
