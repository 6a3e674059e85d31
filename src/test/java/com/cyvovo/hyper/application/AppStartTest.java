/*
 * Checks that the application's own startup under Robolectric has initialised the Universal Image
 * Loader singleton and registered Bugly with the configured app id.
 */
package com.cyvovo.hyper.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvovo.hyper.AppTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QogirApplication starts the image loader and Bugly (crash reports, upgrade checks). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void startsImageLoaderAndBugly() {
        // Nothing is set up in the test, so both states come from the application's startup alone.
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
