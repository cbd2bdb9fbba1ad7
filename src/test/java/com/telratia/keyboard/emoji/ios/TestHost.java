/*
 * Simulates the phone's side for the Robolectric tests and AppStart, entirely through Robolectric
 * shadows of the main looper, the package manager and the application. Each setting lasts for one
 * test, since Robolectric resets the environment between tests.
 */
package com.telratia.keyboard.emoji.ios;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * What the phone around the app does, for the tests and the start: the clock, installed apps and
 * the apps that open links.
 */
final class TestHost {
    /**
     * The package the app checks for and links to for the keyboard.
     */
    static final String KEYBOARD = "com.vivi.android.keyboard";
    /** The referrer that the app's own store links carry. */
    static final String STORE_REFERRER = "&referrer=utm_source%3Demoji_app%26utm_campaign%3Demoji_app<><><>";

    private TestHost() {
    }

    /** Lets the app run for ms milliseconds, a frame at a time. */
    static void play(int ms) {
        // Steps of 16 ms, about one 60 Hz frame. ms is rounded up to the next whole step, so
        // play(100) runs 7 steps (112 ms) and play(0) runs none.
        for (int t = 0; t < ms; t += 16) {
            // idleFor moves the main looper's clock forward and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this, getPackageInfo finds the name, so checkAppInstalled reports it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * From now on only intents that an app takes start; the app in packageName takes view links
     * of the given scheme, or none when scheme is null.
     */
    static void linksOpenedBy(String packageName, String scheme) throws Exception {
        // With checking on, an intent that no activity resolves throws ActivityNotFoundException
        // instead of being recorded, which drives the app's fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        if (scheme == null) return;
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        // CATEGORY_DEFAULT is needed because implicit startActivity calls match only filters that
        // declare it; only the scheme is set, so any host and path match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    static Intent nextStarted() {
        // Takes the oldest started intent off the queue, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
