/*
 * Tests the launch screen. Started as the launcher starts it, it asks for two permissions, shows a
 * welcome ad once they are granted, and then opens the game screen. Without an app id or with an
 * ad error it goes straight to the game, and a refused permission sends the player to the app's
 * settings page.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.jlxxl.UnityPlayerActivity;
import com.myapp.sdkproxy.SdkProxy;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Each test may override this path; restoreSettings puts back the value saved in setUp.
     */
    private static final String FEE = "config.ability.fee";
    private Application app;
    private String fee;

    @Before
    public void setUp() {
        // Sends logged messages to standard output while tests run.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        fee = SdkProxy.getAppInfo(".", FEE);
    }

    @After
    public void restoreSettings() {
        SdkProxy.setAppInfo(FEE, fee);
    }

    /** Starts the app as the launcher does, and answers the permission dialog as a person would. */
    @Test
    public void launchShowsWelcomeAdThenEntersGame() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails the test unless the manifest's launcher activity is a SplashActivity.
        Class<? extends SplashActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(SplashActivity.class);
        ActivityController<? extends SplashActivity> controller = Robolectric.buildActivity(launcher, launch).setup();
        SplashActivity splash = controller.get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);

        // Paused, granted and resumed around the result, as happens when the system permission
        // dialog covers the screen.
        controller.pause();
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(1024, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        ViewGroup container = splash.findViewById(id("splash_container"));
        // One view in the ad container, and the holder hidden.
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(id("splash_holder")).getVisibility());

        // Three seconds later the splash has finished and started UnityPlayerActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        // The game screen must also build from that intent.
        Robolectric.buildActivity(UnityPlayerActivity.class, game).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noAppIdOrAdErrorGoesStraightToGame() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // No uc object at all, and a uc object with an appid but an empty splash_posid; both skip
        // the ad.
        for (String uc : new String[] {"{}", "{\"uc\":{\"appid\":\"1\",\"splash_posid\":\"\"}}"}) {
            SdkProxy.setAppInfo(FEE, uc);
            // create() alone is enough: the screen finishes while being created.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
            assertTrue(splash.isFinishing());
            assertEquals(UnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedPermissionOpensAppSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing the first permission opens this app's details in Settings and finishes the
        // splash.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertTrue(splash.isFinishing());
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
