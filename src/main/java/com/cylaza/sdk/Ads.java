/*
 * Loads and shows banner, interstitial and rewarded-video ads through the NGA SDK, keeping all
 * state in static fields. onCreate must run first: it saves the activity, creates the main-thread
 * handler that loads, hides, destroys and retries post to, and reads the appid and three position
 * ids from the "uc" object of the fee config. Each load binds a request to one of three shared
 * listeners, which store the ready controller, set its loaded flag, and on close or error schedule
 * another load. isAdShow and Pay.IsPaying() hold back interstitials while an ad or a payment is
 * under way.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class Ads {

    /**
     * Becomes true when an interstitial or rewarded video starts showing and false again in its
     * onCloseAd. showInterstitialAd refuses to show while it is set.
     */
    private static boolean isAdShow = false;
    private static final String TAG = "Ads";
    /**
     * Activity saved by onCreate. The listeners' delayed reloads pass it to the load methods,
     * because the callbacks carry no activity.
     */
    private static Activity _activity = null;
    /**
     * Main-thread handler created in onCreate. Every load, hide, destroy and retry runs through
     * it, so its queue is what onDestroy clears.
     */
    private static Handler _handler;
    /**
     * The three controllers are set only by the listeners' onReadyAd and cleared on close or
     * destroy. A null value means no ad of that kind is ready to show.
     */
    private static NGAVideoController mRewardVideoAd;
    private static NGABannerController mBannerAd;
    private static NGAInsertController mInterstitialAd;
    private static String appId;
    /**
     * Position ids are read from config in onCreate. An empty or null id makes the matching load
     * method return before posting anything.
     */
    private static String mInterstitialAd_PosId;
    private static String mRewardVideoAd_PosId;
    private static String mBannerAd_PosId;
    private static AlertDialog mAlertDialog;

    /**
     * Does nothing here; all setup happens in onCreate.
     */
    public static void init(Activity activity) {

    }

    public static void onCreate(Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());
        try {
            // The fee config arrives as a JSON string. If parsing fails, the catch logs it and the
            // ids stay as they were (null on the first call), which disables every load.
            JSONObject jsonObj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            // Without a "uc" object nothing is read. Each optString falls back to "". For example,
            // a config holding only appid and bannerad_posid enables banners, while interstitial
            // and reward loads return early.
            if (jsonObj.optJSONObject("uc") != null) {

                appId = jsonObj.getJSONObject("uc").optString("appid", "");
                mInterstitialAd_PosId = jsonObj.getJSONObject("uc").optString("interstitialad_posid", "");
                mRewardVideoAd_PosId = jsonObj.getJSONObject("uc").optString("rewardvideoad_posid", "");
                mBannerAd_PosId = jsonObj.getJSONObject("uc").optString("bannerad_posid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        // Pending reloads and retries are cancelled first. The destroy calls below post their
        // runnables after this clear, so they still run.
        _handler.removeCallbacksAndMessages(null);
        Ads.destroyBannerAd(_activity);
        Ads.destroyInterstitialAd(_activity);
        Ads.destroyRewardVideoAd(_activity);
    }
    
    public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener) {
        // Checked on the caller's thread before posting, so an unconfigured banner never touches
        // the handler.
        if(TextUtils.isEmpty(mBannerAd_PosId)) return ;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadBannerAd");
                // The flag is reset before the request, so isBannerAdLoaded reads false until the
                // new ad's onReadyAd. Position and listener are kept for the listener's automatic
                // reloads.
                mIsBannerAdLoaded = false;
                mBannerAdPosition = position;
                mBannerAdListener = listener;
                try {
                    // The container is inflated and added once per activity; later reloads only
                    // clear and reuse it, so repeated loads never stack new layouts on the content
                    // view.
                    if (mBannerView != null && mBannerView.getContext() == activity) {
                        mBannerView.removeAllViews();
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // The layout is found by name at runtime. If it is missing, inflate throws
                        // and the catch below logs it, so no banner appears.
                        View layout = inflater.inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = 0;
                        // Any position other than TOP, null included, docks the banner at the
                        // bottom. AdPosition.TOP yields CENTER_HORIZONTAL | TOP.
                        int gravity = position == AdPosition.TOP ? Gravity.TOP :
                            Gravity.BOTTOM;
                        params.gravity = Gravity.CENTER_HORIZONTAL | gravity;
                        //--- 广告界面层放在上层
                        activity.addContentView(layout, params);
		        // This container inside the inflated layout is handed to NGA for rendering and is
		        // what showBannerAd and hideBannerAd toggle.
		        mBannerView = layout.findViewById(activity.getResources().getIdentifier("banner_container", "id", activity.getPackageName()));

                    }
                    NGABannerProperties properties = new NGABannerProperties(activity, appId, mBannerAd_PosId, mBannerView);
                    properties.setListener(ngaBannerListener);
                    NGASDK ngasdk = NGASDKFactory.getNGASDK();
                    ngasdk.loadAd(properties);
                    // The container stays hidden after loading. It becomes visible only in
                    // showBannerAd, once a controller has arrived.
                    mBannerView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Set by onReadyAd and cleared at the start of each load. showBannerAd only logs it and checks
     * mBannerAd instead.
     */
    private static boolean mIsBannerAdLoaded = false;
    private static AdPosition mBannerAdPosition;
    /**
     * Kept so that reloads from the banner listener can pass it back to loadBannerAd. No banner
     * callback is sent to it.
     */
    private static OnAdListener mBannerAdListener = null;
    /**
     * Reused across loads for as long as it belongs to the same activity.
     */
    private static RelativeLayout mBannerView;
    
    public static boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    public static void showBannerAd(final Activity activity) {
        _handler.post(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "showBannerAd " + mIsBannerAdLoaded);
                // Both checks are needed. The container exists after the first load, but the
                // controller exists only after onReadyAd and is null again after a close or
                // destroy.
                if (mBannerView != null && mBannerAd != null) {
                    mBannerAd.showAd();
                    mBannerView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public static void hideBannerAd(final Activity activity) {
        _handler.post(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "hideBannerAd");
                // Hiding only changes visibility. The controller stays, so a later showBannerAd
                // displays the same ad again.
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
            }

        });
    }

    public static void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "destroyBannerAd");
                // Closing releases the controller. The container stays attached and is reused by
                // the next load.
                if (mBannerAd != null) {
                    mBannerAd.closeAd();
                    mBannerAd = null;
                }
            }

        });
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        // Same early return as loadBannerAd: with no interstitial position id configured, nothing
        // is posted.
        if(TextUtils.isEmpty(mInterstitialAd_PosId)) return ;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadInterstitialAd");
                mIsInterstitialAdLoaded = false;
                // The listener is replaced on each load. Reloads after a close or error pass the
                // same one back, so it keeps receiving callbacks.
                mInterstitialAdListener = listener;
            NGAInsertProperties properties = new NGAInsertProperties(activity, appId, mInterstitialAd_PosId, null);
                properties.setListener(ngaInsertListener);
                NGASDK ngasdk = NGASDKFactory.getNGASDK();
                ngasdk.loadAd(properties);
            }
        });
    }

    private static boolean mIsInterstitialAdLoaded = false;
    private static OnAdListener mInterstitialAdListener = null;
    
    public static boolean isInterstitialAdLoaded(Activity activity) {
        return mIsInterstitialAdLoaded;
    }

    public static void showInterstitialAd(final Activity activity) {
        Log.e(TAG, "showInterstitialAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All four conditions must hold: no payment per Pay.IsPaying(), no ad on screen, a
                // ready controller and the loaded flag. Otherwise the call is dropped and no
                // listener callback is made.
                if (!Pay.IsPaying() && !isAdShow && mInterstitialAd != null && mIsInterstitialAdLoaded) {
                    mInterstitialAd.showAd();
                }
            }
        });
    }

    public static void destroyInterstitialAd(final Activity activity) {
        _handler.post(new Runnable() {

            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    // cancelAd and then closeAd are called on the controller before the reference
                    // is dropped.
                    mInterstitialAd.cancelAd();
                    mInterstitialAd.closeAd();
                    mInterstitialAd = null;
                }

            }
        });

    }

    public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
        // With no reward position id configured, the load returns before anything is posted.
        if(TextUtils.isEmpty(mRewardVideoAd_PosId)) return ;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadRewardVideoAd");
                // The flag is reset before the request. onReadyAd later sets the flag and the
                // controller together, and the check in showRewardVideoAd relies on that.
                mIsRewardVideoAdLoaded = false;
                mRewardVideoAdListener = listener;
                NGAVideoProperties properties = new NGAVideoProperties(activity, appId, mRewardVideoAd_PosId);
                properties.setListener(ngaVideoListener);
                NGASDK ngasdk = NGASDKFactory.getNGASDK();
                ngasdk.loadAd(properties);
            }
        });
    }
    private static boolean mIsRewardVideoAdLoaded = false;
    private static OnAdListener mRewardVideoAdListener = null;
    
    public static boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded;
    }

    public static void showRewardVideoAd(final Activity activity) {
        Log.e(TAG, "showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the loaded flag is checked, not mRewardVideoAd itself; the flag and the
                // controller are set together in onReadyAd and cleared together in onCloseAd and
                // destroyRewardVideoAd.
                if (mIsRewardVideoAdLoaded) {
                    // Set before showAd, so an interstitial requested before onShowAd arrives is
                    // already refused.
                    isAdShow = true;
                    mRewardVideoAd.showAd();
                }
            }
        });
    }

    public static void destroyRewardVideoAd(final Activity activity) {
        _handler.post(new Runnable() {

            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    // Clearing the flag together with the controller keeps the pairing that
                    // showRewardVideoAd depends on.
                    mRewardVideoAd.destroyAd();
                    mRewardVideoAd = null;
                    mIsRewardVideoAdLoaded = false;
                }

            }
        });
    }
    /**
     * One listener shared by every banner load. Its callbacks act on the static fields, not on the
     * activity that started the load.
     */
    private static NGABannerListener ngaBannerListener = new NGABannerListener() {
        @Override
        public void onShowAd() {
            Log.e(TAG, "banner onShowAd");
        }

        @Override
        public void onCloseAd() {
            Log.e(TAG, "banner onCloseAd");
            // The closed controller is dropped, so showBannerAd skips it until a fresh banner
            // becomes ready. That banner is requested 3000 ms later with the saved position and
            // listener.
            mBannerAd = null;
            mBannerView.setVisibility(View.GONE);
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(_activity, mBannerAdPosition, mBannerAdListener);
                }
            }, 3000);
        }

        @Override
        public void onClickAd() {

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            Log.e(TAG, "banner onReadyAd");
            // Only readiness is recorded here. The banner stays hidden until showBannerAd.
            mIsBannerAdLoaded = true;
            mBannerAd = (NGABannerController) ad;
        }

        @Override
        public void onRequestAd() {

        }

        @Override
        public void onErrorAd(int errorCode, String errorMsg) {
            Log.e(TAG, "banner onErrorAd " + errorCode + " - " + errorMsg);
            // Retries are scheduled until onDestroy: after 30 s by default, or after 3 s for codes
            // 8125 and 8126.
            long delay = 30000;//30s
            if (errorCode == 8125 || errorCode == 8126) {
                delay = 3000;//3s
            }
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(_activity, mBannerAdPosition, mBannerAdListener);
                }
            }, delay);
        }
    };
    /**
     * Keeps isAdShow, the controller and the loaded flag in step with the interstitial's life, and
     * forwards each event to mInterstitialAdListener when one is set.
     */
    private static NGAInsertListener ngaInsertListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            Log.d(TAG, "interstitial onAdShow");
            isAdShow = true;
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onAdOpened();
            }
        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "interstitial onAdClose");
            // isAdShow and the controller are cleared first. The loaded flag is cleared after the
            // listener runs, and a reload follows 3000 ms later.
            isAdShow = false;
            mInterstitialAd = null;
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onAdClosed();
            }
            mIsInterstitialAdLoaded = false;
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd(_activity, mInterstitialAdListener);
                }
            }, 3000);
        }

        @Override
        public void onClickAd() {

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            Log.d(TAG, "interstitial onAdLoadSuccess");
            // The flag and the controller are set before onAdLoaded, so a showInterstitialAd made
            // from that callback finds the ad ready.
            mIsInterstitialAdLoaded = true;
            mInterstitialAd = (NGAInsertController) ad;
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onAdLoaded();
            }
        }

        @Override
        public void onRequestAd() {

        }

        @Override
        public void onErrorAd(int errorCode, String errorMsg) {
            Log.d(TAG, "interstitial onAdFailed:errMsg=" + (errorMsg != null ? errorMsg : ""));
            if (mInterstitialAdListener != null) {
                // The listener is told of the failure before the retry is scheduled. The retry
                // timing matches the banner listener's.
                mInterstitialAdListener.onAdFailed(errorMsg);
            }
            long delay = 30000;//30s
            if (errorCode == 8125 || errorCode == 8126) {
                delay = 3000;//3s
            }
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd(_activity, mInterstitialAdListener);
                }
            }, delay);
        }
    };
    /**
     * Completion and closing arrive as separate events, so onAdRewarded comes from onCompletedAd
     * and onAdClosed comes from onCloseAd.
     */
    private static NGAVideoListener ngaVideoListener = new NGAVideoListener() {

        @Override
        public void onShowAd() {
            Log.e(TAG, "reward onAdShow");
            isAdShow = true;
        }

        @Override
        public void onCloseAd() {
            Log.e(TAG, "reward onAdClose: 视频未播放完成");
            // The controller, isAdShow and the flag are cleared on close whether or not the video
            // finished. A new video is then requested after 3000 ms with the same listener.
            mRewardVideoAd = null;
            isAdShow = false;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdClosed();
            }
            mIsRewardVideoAdLoaded = false;
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideoAd(_activity, mRewardVideoAdListener);
                }
            }, 3000);
        }

        @Override
        public void onCompletedAd() {
            Log.e(TAG, "reward onAdClose: 视频播放完成");
            if (mRewardVideoAdListener != null) {
                // The reward carries an empty name and an amount of 0, so callers learn only that
                // the video finished.
                mRewardVideoAdListener.onAdRewarded("", 0);
            }
        }

        @Override
        public void onClickAd() {

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            Log.e(TAG, "reward onAdSuccess");
            mIsRewardVideoAdLoaded = true;
            // Set together with the flag, as the check in showRewardVideoAd assumes.
            mRewardVideoAd = (NGAVideoController) ad;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdLoaded();
            }
        }

        @Override
        public void onRequestAd() {

        }

        @Override
        public void onErrorAd(int errorCode, String errorMsg) {
            Log.e(TAG, "reward onAdFailed " + errorMsg);
            if (mRewardVideoAdListener != null) {
                // The failure is reported before the retry. Retry timing follows the banner
                // listener's rule.
                mRewardVideoAdListener.onAdFailed(errorMsg);
            }
            long delay = 30000;//30s
            if (errorCode == 8125 || errorCode == 8126) {
                delay = 3000;//3s
            }
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideoAd(_activity, mRewardVideoAdListener);
                }
            }, delay);
        }
    };

}
