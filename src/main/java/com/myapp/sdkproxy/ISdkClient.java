/*
 * Lists the calls a channel client must answer: application and activity lifecycle, exit, payment
 * and three ad kinds (banner, interstitial, reward video). Every subclass must write the abstract
 * members. The other hooks do nothing and isMusicEnable answers true, unless a channel overrides
 * them.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The channel client that SdkProxy hands every call on to; members a channel may leave alone do
 * nothing by default.
 */
public abstract class ISdkClient {

	public abstract void attachBaseContext(Application app, Context base);

	public abstract void onCreate(Application app);

	public abstract void init(Activity a);

	public abstract void onCreate(Activity a);

	public abstract void onPause(Activity a);

	public abstract void onResume(Activity a);

	public abstract void onDestroy();

	/**
	 * The hooks from here to onActive have empty bodies, so a channel that ignores them simply
	 * drops the call.
	 */
	public void onStop() {}

	public void onRestart() {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onActive(Activity a) {}

	/**
	 * Defaults to true for a channel that doesn't override it.
	 */
	public boolean isMusicEnable(Activity a) { return true; }

	public void onMoreGame(Activity a) {}

	public abstract void onExit(Activity a, OnExitListener listener);

	public abstract void pay(Activity a, String sessionId, PayOrder order, OnPayListener listener);

	public abstract void check_pay(Activity a, String sessionId, PayOrder order, OnPayListener listener);

	/**
	 * Only banners have a hide step; interstitials and reward videos go load, check, show,
	 * destroy.
	 */
	public abstract void loadBannerAd(Activity a, AdPosition pt, OnAdListener listener);

	public abstract boolean isBannerAdLoaded(Activity a);

	public abstract void showBannerAd(Activity a);

	public abstract void hideBannerAd(Activity a);

	public abstract void destroyBannerAd(Activity a);

	public abstract void loadInterstitialAd(Activity a, OnAdListener listener);

	public abstract boolean isInterstitialAdLoaded(Activity a);

	public abstract void showInterstitialAd(Activity a);

	public abstract void destroyInterstitialAd(Activity a);

	public abstract void loadRewardVideoAd(Activity a, OnAdListener listener);

	public abstract boolean isRewardVideoAdLoaded(Activity a);

	public abstract void showRewardVideoAd(Activity a);

	public abstract void destroyRewardVideoAd(Activity a);
}
