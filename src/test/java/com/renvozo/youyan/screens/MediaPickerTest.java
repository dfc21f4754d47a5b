/*
 * Tests of the media picker, which is started through ImagePicker's builder on a caller activity
 * and returns its selection as a result. openPicker configures a JPEG/PNG picker with a selection
 * limit, takes the intent the builder started and builds MediaPickerActivity from it. The tests
 * reach the activity's private selection by reflection, select content URIs directly and press
 * commit. They then check the result code, the returned URIs and whether the activity is
 * finishing.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import unnamed.ImagePicker;
import unnamed.MediaPickerResults;
import unnamed.MediaSelection;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    @BeforeClass
    public static void servers() throws Exception {
        StartSupport.startServers();
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    /**
     * forResult(7) only records a started intent on the caller. Building MediaPickerActivity from
     * that intent gives it the same limit and types; max caps how many items can be selected.
     */
    private MediaPickerActivity openPicker(int max) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.choose(caller, MimeType.of(MimeType.JPEG, MimeType.PNG)).maxSelectable(max).countable(true)
                .imageEngine(new ImageLoaderEngine()).forResult(7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MediaPickerActivity.class, started).setup().get();
    }

    /**
     * Reads the private field named "selection"; if that field is renamed, this throws
     * NoSuchFieldException.
     */
    private static MediaSelection selectionOf(MediaPickerActivity picker) throws Exception {
        java.lang.reflect.Field f = MediaPickerActivity.class.getDeclaredField("selection");
        f.setAccessible(true);
        return (MediaSelection) f.get(picker);
    }

    @Test
    public void pickerReturnsTheChosenUrisInOrder() throws Exception {
        MediaPickerActivity picker = openPicker(2);
        Uri first = Uri.parse("content://media/external/images/media/5");
        Uri second = Uri.parse("content://media/external/images/media/3");
        MediaSelection selection = selectionOf(picker);
        selection.select(first);
        selection.select(second);
        // With a limit of 2, the third select is dropped.
        selection.select(Uri.parse("content://media/external/images/media/9")); // full: ignored

        picker.findViewById(R.id.btn_picker_commit).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The URIs come back in the order they were selected, 5 then 3, not sorted.
        assertEquals(Arrays.asList(first, second), MediaPickerResults.getSelectedUris(shadow.getResultIntent()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void commitWithNothingSelectedKeepsThePickerOpen() {
        MediaPickerActivity picker = openPicker(3);
        picker.findViewById(R.id.btn_picker_commit).performClick();
        // idle runs any work the click posted, so a deferred finish would show before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
    }
}
