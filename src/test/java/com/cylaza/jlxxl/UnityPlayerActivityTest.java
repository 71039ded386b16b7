/*
 * Runs the game screen under Robolectric and checks its behaviour through what it logs and the
 * intents it starts. The tests cover the splash overlay, input passed on to the engine, lifecycle
 * forwarding, the help and privacy pages, and a settings override that keeps the channel from
 * starting.
 */
package com.cylaza.jlxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Keeps only the first word of each message logged under tag, so the lists compare call names,
     * not their arguments.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg.split(" ")[0]);
        }
        return messages;
    }

    @Test
    public void gameScreenShowsSplashOverlayAndPassesEventsToEngineAndChannel() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        // Runs the work the screen posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, game.mUnityPlayer.getChildCount());
        // A second call must be harmless; the child count is 0 after both.
        game.HideSplash();
        game.HideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, game.mUnityPlayer.getChildCount());

        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        long now = SystemClock.uptimeMillis();
        assertTrue(game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        controller.pause().stop().destroy();
        // Each input produced one injectEvent, logged between resume and pause.
        assertEquals(List.of("start", "resume", "injectEvent", "injectEvent", "pause", "stop", "destroy"), logs("UnityPlayer"));
        // The channel client was set up (the game SDK answered init) and heard the destroy.
        assertEquals(List.of("initSdk"), logs("UCGameSdk"));
        assertEquals("初始化成功", ShadowLog.getLogsForTag("App").get(0).msg);
        // Idled again so any work posted by destroy runs before the Ads log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("Ads").contains("destroyBannerAd"));
    }

    @Test
    public void helpAndPrivacyOpenTheirPages() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game.OpenHelp();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(SdkProxy.getAppInfo(".", "config.help_url"), help.getDataString());
        game.OpenPrivacy();
        // After OpenPrivacy, the protocol value reads "true".
        assertEquals("true", SdkProxy.getAppInfo(".", "protocol"));
        assertEquals(SdkProxy.getAppInfo(".", "config.privacy_url"), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingGameIdLeavesChannelUninitialised() {
        // Saved so the finally block can put the old value back for later tests.
        String fee = SdkProxy.getAppInfo(".", "config.ability.fee");
        // A uc object without gameId; with it, setup must log no initSdk call and no success
        // message.
        SdkProxy.setAppInfo("config.ability.fee", "{\"uc\":{\"appid\":\"1\"}}");
        try {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logs("UCGameSdk").isEmpty());
            assertFalse(logs("App").contains("初始化成功"));
        } finally {
            SdkProxy.setAppInfo("config.ability.fee", fee);
        }
    }
}
