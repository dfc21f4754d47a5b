/*
 * Loads the photo named by the start Intent and hands it to AccountSdkPhotoCropView. The activity
 * then waits for either button: cancel ends with RESULT_CANCELED, and confirm saves the crop
 * through saveCrop. The crop comes back through a file at a fixed path, not through the result
 * Intent, so the caller reads it from AccountSdkBitmapCropUtil.getPhotoCropPath() after RESULT_OK.
 */
package com.renvozo.library.account.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil;
import com.renvozo.library.account.photocrop.widget.AccountSdkPhotoCropView;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.library.util.io.FileUtils;

import java.io.File;

import unnamed.ResourceIds2;

/**
 * Square crop of a photo for the account page's avatar. The crop is written as JPEG to
 * AccountSdkBitmapCropUtil.getPhotoCropPath() and the activity ends with RESULT_OK; cancel (or an
 * image that can't be read) ends with RESULT_CANCELED.
 */
public class AccountSdkPhotoCropActivity extends BaseAccountSdkActivity {

    /**
     * Set only by start; onCreate reads it back.
     */
    private static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    /** The longer side the photo is loaded at. */
    private static final int MAX_SIDE = 1280;

    private AccountSdkPhotoCropView mCropView;

    /**
     * The result arrives in the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, AccountSdkPhotoCropActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.accountsdk_photo_crop_activity);
        mCropView = (AccountSdkPhotoCropView) findViewById(ResourceIds2.ViewIds.pcv_crop_photo);

        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // A missing path skips loading; MAX_SIDE is passed as both the width and height bound.
        Bitmap bitmap = path == null ? null : BitmapUtils.loadBitmapFromSDcard(path, MAX_SIDE, MAX_SIDE);
        // An unreadable image ends the activity before the buttons are wired, so the user never
        // sees an empty crop view.
        if (!BitmapUtils.isAvailableBitmap(bitmap)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        mCropView.setBitmap(bitmap);

        findViewById(ResourceIds2.ViewIds.account_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        findViewById(ResourceIds2.ViewIds.account_crop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /**
     * The parent folder is created first so the save has a directory to write into; a failed save
     * reports RESULT_CANCELED, so a caller seeing RESULT_OK can expect the file to exist.
     */
    private void saveCrop() {
        String cropPath = AccountSdkBitmapCropUtil.getPhotoCropPath();
        FileUtils.createDir(new File(cropPath).getParent());
        boolean saved = BitmapUtils.saveBitmap2SD(mCropView.getCropBitmap(), cropPath, Bitmap.CompressFormat.JPEG);
        setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
