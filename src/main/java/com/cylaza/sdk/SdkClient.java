/*
 * Adapts the proxy's ISdkClient callbacks to the static App, Pay and Ads helpers of this package,
 * forwarding each lifecycle, payment and ad request to one or more of them. Lifecycle hooks that
 * need no local work call the base implementation, and attachBaseContext does nothing. The
 * Application passed to onCreate is kept in a static field. readInfo uses it to open the bundled
 * "myapp/myapp_info" asset and pull the "uc" settings out of its fee config.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylaza.sdk.utils.Config;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class SdkClient extends ISdkClient {

	/**
	 * Set by onCreate(Application). readInfo opens assets through it, so that onCreate has to run
	 * first.
	 */
	private static Application _app;

	@Override
	public void onCreate(Application app) {
		_app = app;
	}

	@Override
	public void attachBaseContext(Application app, Context base) {
	}

	@Override
	public void init(Activity a) {
		// Pay.init runs after App.init and stores the pay provider that Pay.pay falls back to.
		App.init(a);
		Pay.init(a);
		Ads.init(a);
	}

	@Override
	public void onCreate(Activity a) {
		// Pay.onCreate keeps the activity and a main-looper Handler in static fields.
		App.onCreate(a);
		Pay.onCreate(a);
		Ads.onCreate(a);
	}

	@Override
	public void onPause(Activity a) {
		App.onPause(a);
	}

	@Override
	public void onResume(Activity a) {
		App.onResume(a);
	}

	/**
	 * Only App and Ads have teardown work here; Pay keeps its static state.
	 */
	@Override
	public void onDestroy() {
		App.onDestroy();
		Ads.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActive(Activity a) {
		super.onActive(a);
	}

	@Override
	public boolean isMusicEnable(Activity a) {
		return super.isMusicEnable(a);
	}

	@Override
	public void onMoreGame(Activity a) {
		super.onMoreGame(a);
	}

	@Override
	public void onExit(Activity a, OnExitListener listener) {
		App.onExit(a, listener);
	}

	@Override
	public void pay(Activity a, String sessionId, PayOrder order, OnPayListener listener) {
		Pay.pay(a, sessionId, order, listener);
	}

	/**
	 * Pay.check_pay looks for the "payId" left in the "uc_pay" preferences.
	 */
	@Override
	public void check_pay(Activity a, String sessionId, PayOrder order, OnPayListener listener) {
		Pay.check_pay(a, sessionId, order, listener);
	}

	@Override
	public void loadBannerAd(Activity a, AdPosition pt, OnAdListener listener) {
		Ads.loadBannerAd(a, pt, listener);
	}

	@Override
	public boolean isBannerAdLoaded(Activity a) {
		return Ads.isBannerAdLoaded(a);
	}

	@Override
	public void showBannerAd(Activity a) {
		Ads.showBannerAd(a);
	}

	@Override
	public void hideBannerAd(Activity a) {
		Ads.hideBannerAd(a);
	}

	@Override
	public void destroyBannerAd(Activity a) {
		Ads.destroyBannerAd(a);
	}

	@Override
	public void loadInterstitialAd(Activity a, OnAdListener listener) {
		Ads.loadInterstitialAd(a, listener);
	}

	@Override
	public boolean isInterstitialAdLoaded(Activity a) {
		return Ads.isInterstitialAdLoaded(a);
	}

	@Override
	public void showInterstitialAd(Activity a) {
		Ads.showInterstitialAd(a);
	}

	@Override
	public void destroyInterstitialAd(Activity a) {
		Ads.destroyInterstitialAd(a);
	}

	@Override
	public void loadRewardVideoAd(Activity a, OnAdListener listener) {
		Ads.loadRewardVideoAd(a, listener);
	}

	@Override
	public boolean isRewardVideoAdLoaded(Activity a) {
		return Ads.isRewardVideoAdLoaded(a);
	}

	@Override
	public void showRewardVideoAd(Activity a) {
		Ads.showRewardVideoAd(a);
	}

	@Override
	public void destroyRewardVideoAd(Activity a) {
		Ads.destroyRewardVideoAd(a);
	}

	/**
	 * Returns the "uc" object from the fee config. It returns an empty object when any step
	 * throws, and null when the parsed fee JSON has no "uc" object.
	 */
	private JSONObject readInfo(){
		JSONObject json=new JSONObject();
		try {
			InputStream is=_app.getAssets().open("myapp/myapp_info");
			if(is!=null){
				InputStreamReader reader=new InputStreamReader(is);
				StringBuffer sb=new StringBuffer();
				int len = 0;
				char[] buf = new char[1024];
				// read returns -1 at the end of the stream, which stops the loop; each pass
				// appends at most 1024 chars.
				while((len = reader.read(buf)) > 0){
					sb.append(buf,0,len);
				}
				reader.close();
				Config cfg = new Config(sb.toString());
				// The value at "config.ability.fee" is itself a JSON string, so it is parsed a
				// second time.
				json = new JSONObject(cfg.get(".", "config.ability.fee")).optJSONObject("uc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
