/*
 * Checks that starting the application keeps the running Application as the getInstance()
 * singleton and sets up the shared ImageLoader without any activity being opened.
 */
package com.telratia.keyboard.emoji.ios;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationContextTest {

    @Test
    public void appStartKeepsInstanceAndSetsUpImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationContext.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
