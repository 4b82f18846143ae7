/*
 * Checks that RealPathUtil.getRealPath returns the path of a file URI, and null for an https URI
 * and for a content URI that has no file behind it in the Robolectric application.
 */
package com.P99.PencilSketch.PhotoEditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RealPathUtilTest {

    @Test
    public void aFileUriGivesItsPathAndOtherUrisWithNoFileGiveNull() {
        File photo = new File("/sdcard/crop/profile.png");

        // Uri.fromFile gives a file URI, and the path must come back exactly as the File held it.
        assertEquals(photo.getPath(), RealPathUtil.getRealPath(RuntimeEnvironment.getApplication(), Uri.fromFile(photo)));
        assertNull(RealPathUtil.getRealPath(RuntimeEnvironment.getApplication(), Uri.parse("https://example.com/profile.png")));
        assertNull(RealPathUtil.getRealPath(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/images/media/7")));
    }
}
