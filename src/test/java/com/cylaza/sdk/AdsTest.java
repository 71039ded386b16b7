/*
 * Drives its own SdkClient against a live game screen through the load, show and close cycle of
 * each ad kind. Each listener callback is recorded as a word in heard. idle(n) moves the main
 * looper's clock n seconds, which is how the tests reach the reloads that follow a close a few
 * seconds later. One test also checks that an interstitial is held back while a payment runs.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cylaza.jlxxl.UnityPlayerActivity;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Separate from the one inside SdkProxy; each call passes the game screen explicitly.
     */
    private final SdkClient client = new SdkClient();
    private final List<String> heard = new ArrayList<>();
    private ActivityController<UnityPlayerActivity> screen;
    private Activity game;

    private final OnAdListener listener = new OnAdListener() {
        @Override
        public void onAdLoaded() { heard.add("loaded"); }

        @Override
        public void onAdFailed(String msg) { heard.add("failed"); }

        @Override
        public void onAdOpened() { heard.add("opened"); }

        @Override
        public void onAdClosed() { heard.add("closed"); }

        // Records the name and amount, so the reward video test can check both.
        @Override
        public void onAdRewarded(String name, int amount) { heard.add("rewarded '" + name + "' " + amount); }
    };

    @Before
    public void startGame() {
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = screen.get();
        idle(0);
    }

    /**
     * idleFor advances the looper's clock and runs the tasks that fall due; idle(0) runs only what
     * is due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerLoadsShowsHidesAndReloadsAfterClosing() {
        client.loadBannerAd(game, AdPosition.BOTTOM, listener);
        idle(0);
        assertTrue(client.isBannerAdLoaded(game));
        RelativeLayout banner = game.findViewById(game.getResources().getIdentifier("banner_container", "id", game.getPackageName()));
        // BOTTOM places the banner container at the bottom, centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Loaded but still hidden until showBannerAd.
        assertEquals(View.GONE, banner.getVisibility());
        client.showBannerAd(game);
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        client.hideBannerAd(game);
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        client.showBannerAd(game);
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Destroy hides the container and removes the ad view.
        client.destroyBannerAd(game);
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Three seconds on, a show succeeds with one ad view again, so a new banner has been
        // loaded by then.
        idle(3);
        client.showBannerAd(game);
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // A recreated game screen gets a banner place of its own.
        screen.recreate();
        game = screen.get();
        client.loadBannerAd(game, AdPosition.BOTTOM, listener);
        idle(0);
        client.showBannerAd(game);
        idle(0);
        banner = game.findViewById(banner.getId());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        client.loadInterstitialAd(game, listener);
        idle(0);
        assertTrue(client.isInterstitialAdLoaded(game));
        client.showInterstitialAd(game);
        idle(0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Cancelling the dialog counts as closing the ad.
        ad.cancel();
        idle(0);
        // Not loaded right after closing; a reload is in place three seconds later.
        assertFalse(client.isInterstitialAdLoaded(game));
        idle(3);
        assertTrue(client.isInterstitialAdLoaded(game));
        client.destroyInterstitialAd(game);
        idle(0);
        // The second loaded comes from the reload; the final closed follows destroy.
        assertEquals(List.of("loaded", "opened", "closed", "loaded", "closed"), heard);
    }

    @Test
    public void interstitialIsHeldBackWhilePaying() {
        client.loadInterstitialAd(game, listener);
        idle(0);
        client.pay(game, "session", new PayOrder("order", "金币", 650), new OnPayListener() {
            @Override
            public void onPaySuccess() { }

            @Override
            public void onPayFailure(int code, String msg) { }
        });
        client.showInterstitialAd(game);
        // Checked straight after pay, before idling: the payment is still running and
        // showInterstitialAd opened no dialog.
        assertTrue(Pay.IsPaying());
        assertEquals(null, ShadowDialog.getLatestDialog());
        idle(0);
        // Idling ends the payment; the same show call now opens the dialog.
        assertFalse(Pay.IsPaying());
        client.showInterstitialAd(game);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
    }

    @Test
    public void rewardVideoPlaysOutRewardsAndReloads() {
        client.loadRewardVideoAd(game, listener);
        idle(0);
        assertTrue(client.isRewardVideoAdLoaded(game));
        client.showRewardVideoAd(game);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The video dialog closes by itself within five seconds.
        idle(5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(client.isRewardVideoAdLoaded(game));
        idle(3);
        assertTrue(client.isRewardVideoAdLoaded(game));
        client.destroyRewardVideoAd(game);
        // There is no opened entry for the video; the reward comes before closed, with an empty
        // name and amount 0.
        assertEquals(List.of("loaded", "rewarded '' 0", "closed", "loaded"), heard);
    }
}
