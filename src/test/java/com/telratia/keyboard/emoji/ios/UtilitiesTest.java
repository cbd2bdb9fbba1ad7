/*
 * Tests the small utilities directly against the Robolectric application: referrer storage and
 * formatting, the store links the download manager builds, app and device info with their
 * fallbacks, and the layout of the log helper. The download manager is a singleton that gets a
 * download info before each use, and which app takes a link is set through TestHost.
 */
package com.telratia.keyboard.emoji.ios;

import static com.telratia.keyboard.emoji.ios.TestHost.linksOpenedBy;
import static com.telratia.keyboard.emoji.ios.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.telratia.keyboard.emoji.ios.utils.Preference;
import com.telratia.keyboard.emoji.ios.utils.gpmanager.DownloadAppManager;
import com.telratia.keyboard.emoji.ios.utils.gpmanager.IDownloadInfo;
import com.telratia.keyboard.emoji.ios.utils.tools.AppUtil;
import com.telratia.keyboard.emoji.ios.utils.tools.ToolLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * This app's own package, which the store links append after the user field.
     */
    private static final String OWN = "com.telratia.keyboard.emoji.ios12";
    /**
     * What the links carry for source src, medium med, click and user: the = and & of the first
     * two fields are percent-encoded, and the remaining fields are joined with <>.
     */
    private static final String REFERRER = "&referrer=utm_source%3Dsrc%26utm_campaign%3Dclick<>med<>user<>" + OWN;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores a referrer and reads back its formatted form.
     */
    private String formatted(String referrer) {
        Preference.setReferrer(app, referrer);
        return Preference.getFormattedReferrer(app);
    }

    @Test
    public void referrerIsStoredAndFormatted() {
        // With nothing stored yet, these two defaults come back.
        assertEquals("other0", Preference.getReferrer(app));
        assertEquals("other2", Preference.getFormattedReferrer(app));
        Preference.setReferrer(app, "utm_source=a&utm_campaign=b<>m<>u");
        assertEquals("utm_source=a&utm_campaign=b<>m<>u", Preference.getReferrer(app));
        // Formatting keeps what comes before the first <> and turns its & into -.
        assertEquals("utm_source=a-utm_campaign=b", Preference.getFormattedReferrer(app));
        // A utm_medium value after <> gives just that value; a lone <> gives other1; a source
        // without a campaign gives other2.
        assertEquals("organic", formatted("x<>utm_medium=organic"));
        assertEquals("other1", formatted("<>"));
        assertEquals("other2", formatted("utm_source=a"));
    }

    private static IDownloadInfo info(final String source, final String medium) {
        // A fixed source and medium for the download manager.
        return new IDownloadInfo() {
            @Override
            public String getSource() {
                return source;
            }

            @Override
            public String getMedium() {
                return medium;
            }
        };
    }

    @Test
    public void storeLinkCarriesTheReferrerPinnedToTheStoreAppThenWithoutIt() throws Exception {
        DownloadAppManager manager = DownloadAppManager.getInstance();
        manager.setDownloadInfo(info("src", "med"));
        linksOpenedBy(null, null);

        // With no app taking links, both attempts fail and nothing is recorded.
        manager.downloadApp(app, "org.example.app", "click", "user");
        assertNull("neither is taken", nextStarted());

        linksOpenedBy("org.example.browser", "https");
        manager.downloadApp(app, "org.example.app", "click", "user");
        Intent web = nextStarted();
        // Only a browser takes https, so the web link starts without a package.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app" + REFERRER, web.getDataString());
        assertNull(web.getPackage());

        // Once an app with the store's package takes https, the same link is pinned to that app.
        linksOpenedBy("com.android.vending", "https");
        manager.downloadApp(app, "org.example.app", "click", "user");
        Intent store = nextStarted();
        assertEquals(web.getDataString(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The flags are exactly NEW_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());
    }

    @Test
    public void storeIntentUsesTheMarketSchemeAndEmptyTextForNulls() {
        DownloadAppManager manager = DownloadAppManager.getInstance();
        manager.setDownloadInfo(info("src", "med"));
        assertEquals("market://details?id=org.example.app" + REFERRER,
                manager.downloadAppIntent(app, "org.example.app", "click", "user").getDataString());
        // Null source, medium, click and user all become empty text, and the separators stay in
        // place.
        manager.setDownloadInfo(info(null, null));
        Intent intent = manager.downloadAppIntent(app, "org.example.app", null, null);
        assertEquals("market://details?id=org.example.app&referrer=utm_source%3D%26utm_campaign%3D<><><>" + OWN,
                intent.getDataString());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
    }

    @Test
    public void appAndDeviceInfo() {
        assertEquals("Emoji Theme", AppUtil.getAppName(app));
        assertEquals("1.0", AppUtil.getVersionName(app));
        assertEquals(1, AppUtil.getVersionCode(app));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, AppUtil.getPhoneScreenWidth(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, AppUtil.getPhoneScreenHeight(app));
        // A null context gives -1 instead of a size.
        assertEquals(-1, AppUtil.getPhoneScreenWidth(null));
        assertEquals(-1, AppUtil.getPhoneScreenHeight(null));
        // The space in the model name becomes an underscore in the version string.
        ShadowBuild.setModel("Pixel 7");
        assertEquals("(Android;" + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT + ";Pixel_7;"
                + app.getResources().getConfiguration().locale.getLanguage() + ")", AppUtil.getSystemVersion(app));
    }

    @Test
    public void appInfoOfAnUnknownPackageFallsBack() {
        Context unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "org.example.unknown";
            }
        };
        // For an unknown package: an empty name, a fixed version-name text, and version code -1.
        assertEquals("", AppUtil.getAppName(unknown));
        assertEquals("can_not_find_version_name", AppUtil.getVersionName(unknown));
        assertEquals(-1, AppUtil.getVersionCode(unknown));
    }

    @Test
    public void logAlignsLaterMessagesUnderThePrefix() {
        ToolLog.log("Net", "a", "b");
        ToolLog.log(null, "c");
        ToolLog.log("P");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ToolLog");
        // Later messages go on new lines padded with as many spaces as the prefix has letters:
        // "Net" has 3, so "   ::b".
        assertEquals("Net::a\n   ::b", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        // A null prefix prints nothing before ::, and a call with no messages prints only the
        // prefix and ::.
        assertEquals("::c", logs.get(1).msg);
        assertEquals("P::", logs.get(2).msg);
    }
}
