/*
 * Shows a grid of the device's media-store pictures or videos, as the shared SelectionSpec asks,
 * and returns the chosen Uris to the caller. onCreate reads the spec, builds a MediaSelection and
 * fills the grid from queryMedia. ThumbAdapter binds each item to a MediaPickerThumbView that
 * works on the activity's selection. Committing goes through commitSelection, which with crop
 * first writes a square JPEG through cropToSquare and decode. The camera cell goes through
 * onPlaceholderClick and onActivityResult, which select and commit the new photo at once, and an
 * EventChooseMediaFish event closes the picker.
 */
package com.renvozo.youyan.app.widget.media.picker;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.app.widget.media.picker.model.SelectionSpec;
import com.renvozo.youyan.app.widget.media.picker.model.core.Picture;
import com.renvozo.youyan.app.widget.media.picker.model.core.Video;
import com.renvozo.youyan.common.eventbus.EventChooseMediaFish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaSelection;

/**
 * 媒体选择：a grid of the device's pictures or videos (as SelectionSpec asks, filled by
 * ImagePicker). The chosen Uris are returned in EXTRA_SELECTED_URIS; with crop, the one picture is
 * cropped to a centred square written to the spec's outputPath and that file's Uri is returned.
 * Named helper classes only: the three listeners (MediaPickerSelectCountListener,
 * MediaPickerCommitClickListener, MediaPickerCancelClickListener) are files of their own.
 */
public class MediaPickerActivity extends BaseActivity {

    /**
     * Key of the ArrayList<Uri> in the result intent; it holds the selection, or only the cropped
     * file's Uri when crop is on.
     */
    public static final String EXTRA_SELECTED_URIS = "extra_selected_uris";
    /**
     * Matched in onActivityResult to recognise the camera's reply among other results.
     */
    private static final int REQUEST_CAPTURE = 1001;
    /** Longest side of a cropped avatar, in pixels. */
    private static final int CROP_MAX_SIDE = 1024;

    /**
     * Package-visible so the count listener can relabel it.
     */
    TextView commitButton;
    /**
     * Package-visible because the listeners and ThumbAdapter read it; it stays null when onCreate
     * finishes early for a spec without types.
     */
    MediaSelection selection;
    private SelectionSpec spec;
    private ThumbAdapter adapter;
    /**
     * Media-store entry made for the photo being taken; set only while the camera is open and
     * cleared once its reply has been handled.
     */
    private Uri captureUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        spec = SelectionSpec.getInstance();
        if (spec.getMimeTypes() == null) {
            // Opened without ImagePicker (or recreated after the process was killed).
            finish();
            return;
        }
        // A spec without an engine gets a default ImageLoaderEngine, so thumbnails still load.
        ImageLoaderEngine engine = spec.imageEngine != null ? spec.imageEngine : new ImageLoaderEngine();
        selection = new MediaSelection(spec.maxSelectable, engine);

        ((TextView) findViewById(R.id.tv_picker_title)).setText(spec.onlyVideo() ? R.string.picker_title_video : R.string.picker_title_image);
        commitButton = (TextView) findViewById(R.id.btn_picker_commit);
        commitButton.setOnClickListener(new MediaPickerCommitClickListener(this));
        findViewById(R.id.tv_picker_cancel).setOnClickListener(new MediaPickerCancelClickListener(this));
        // Only a countable spec relabels the commit button as the count changes.
        if (spec.countable) {
            selection.setOnSelectCountChangeListener(new MediaPickerSelectCountListener(this));
        }
        // In single mode a tap commits, so there is no commit button.
        commitButton.setVisibility(selection.isSingleMode() ? View.GONE : View.VISIBLE);

        // The media store is read synchronously here, before the grid gets its adapter.
        adapter = new ThumbAdapter(this, queryMedia());
        ((GridView) findViewById(R.id.gv_picker_media)).setAdapter(adapter);
        // Registered last, after the early return, which is why onDestroy checks isRegistered
        // before unregistering.
        EventBus.getDefault().register(this);
    }

    /**
     * The media store's items of the spec's types, newest first, with the camera cell first when
     * capture is on (pictures only).
     */
    private List<Object> queryMedia() {
        List<Object> items = new ArrayList<>();
        boolean video = spec.onlyVideo();
        if (!video && spec.capture) {
            // The placeholder goes in before any queried row, so the camera cell is at position 0.
            items.add(Picture.placeholder());
        }
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> types = new ArrayList<>();
        // Builds a selection of the form mime_type IN (?,?) with one placeholder per accepted type
        // of the mode's kind; e.g. JPEG, PNG and MP4 in a picture pick give two placeholders with
        // args image/jpeg and image/png, since MP4 is a video type.
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : spec.getMimeTypes()) {
            if (type.isVideo() == video) {
                where.append(types.isEmpty() ? "?" : ",?");
                types.add(type.getMimeTypeName());
            }
        }
        where.append(')');
        Cursor cursor = null;
        try {
            // Only _ID is read; each item's Uri is built from the base content Uri plus that id,
            // and DATE_ADDED DESC puts the newest first.
            cursor = getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID}, where.toString(),
                    types.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(base, id);
                items.add(video ? new Video(id, uri) : new Picture(id, uri));
            }
        } catch (RuntimeException e) {
            // No media permission or no media store: the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the selection to the caller; with crop, the cropped file instead.
     */
    void commitSelection() {
        ArrayList<Uri> uris = selection.asList();
        // Crop needs crop on, a non-empty output path and at least one Uri; only the first Uri is
        // cropped and the rest are left out of the result.
        if (spec.crop && !TextUtils.isEmpty(spec.outputPath) && !uris.isEmpty()) {
            Uri cropped = cropToSquare(uris.get(0), spec.outputPath);
            // A failed crop shows a toast and returns without setting a result, so the picker
            // stays open.
            if (cropped == null) {
                showToast(R.string.picker_crop_fail);
                return;
            }
            uris = new ArrayList<>();
            uris.add(cropped);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_SELECTED_URIS, uris);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Writes the centred square of the picture (at most CROP_MAX_SIDE) as JPEG to outputPath.
     */
    private Uri cropToSquare(Uri source, String outputPath) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Bounds pass: with inJustDecodeBounds no pixels are decoded, only outWidth and
            // outHeight are filled in.
            decode(source, bounds);
            int side = Math.min(bounds.outWidth, bounds.outHeight);
            // A size of zero or less means the size could not be read, e.g. when decode found no
            // stream and the options kept their zero defaults.
            if (side <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while half the shorter side would still reach CROP_MAX_SIDE.
            // E.g. side 4000: 4000/2 = 2000 ≥ 1024 gives 2, then 4000/4 = 1000 < 1024 stops, so
            // the picture decodes with a shorter side of about 2000.
            while (side / (options.inSampleSize * 2) >= CROP_MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                return null;
            }
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centred square of the decoded bitmap; for 3000x2000, size is 2000 and the left
            // offset (3000-2000)/2 = 500.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // Only a larger square is scaled down, e.g. 2000 to 1024x1024; one of 1024 or less
            // keeps its size.
            if (size > CROP_MAX_SIDE) {
                square = Bitmap.createScaledBitmap(square, CROP_MAX_SIDE, CROP_MAX_SIDE, true);
            }
            File out = new File(outputPath);
            // A bare file name has no parent, so there is no directory to create.
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(out);
            try {
                // JPEG at quality 90; the finally block closes the stream even if compress throws.
                square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
            return Uri.fromFile(out);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Opens a new stream on each call, so the bounds pass and the pixel pass each read the source
     * from the start; a null stream gives a null bitmap.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The camera cell: the photo is taken into a new media store entry.
     */
    void onPlaceholderClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app to handle the capture intent nothing happens, and no media-store entry is
        // made.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeType.JPEG.getMimeTypeName());
        // The empty entry is inserted first so the camera writes its photo straight into it
        // through EXTRA_OUTPUT.
        captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (captureUri == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a reply with no pending entry, are left alone.
        if (requestCode != REQUEST_CAPTURE || captureUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // The new photo is selected and committed at once, with the crop step when the spec
            // asks for it.
            selection.select(captureUri);
            commitSelection();
        } else {
            // The empty entry made for the photo is removed again.
            getContentResolver().delete(captureUri, null, null);
        }
        // Cleared so a later reply cannot act on the same entry again.
        captureUri = null;
    }

    /**
     * The chosen media has been handled to the end (e.g. the video is published): the picker is
     * no longer needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChooseMediaFish(EventChooseMediaFish event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // onCreate can finish before it registers, so unregister only runs if registration
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * One MediaPickerThumbView per item.
     */
    static class ThumbAdapter extends BaseAdapter {
        private final MediaPickerActivity activity;
        private final List<Object> items;

        ThumbAdapter(MediaPickerActivity activity, List<Object> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = activity;
            // A recycled cell is rebound in place; the inflated layout's root must be a
            // MediaPickerThumbView or this cast fails.
            MediaPickerThumbView cell = (MediaPickerThumbView) convertView;
            Object item = items.get(position);
            if (cell == null) {
                cell = (MediaPickerThumbView) LayoutInflater.from(context).inflate(R.layout.item_media_picker_thumb, parent, false);
            }
            ImageView thumb = (ImageView) cell.findViewById(R.id.iv_picker_thumb);
            ImageView check = (ImageView) cell.findViewById(R.id.iv_picker_check);
            // Any item that is not a Video, the camera placeholder included, is bound as a
            // Picture.
            if (item instanceof Video) {
                cell.bindVideo(thumb, check, activity.selection);
                cell.setItemFromVideo((Video) item);
            } else {
                cell.bindPicture(thumb, check, activity.selection);
                cell.setItemFromPicture((Picture) item);
            }
            return cell;
        }
    }
}
