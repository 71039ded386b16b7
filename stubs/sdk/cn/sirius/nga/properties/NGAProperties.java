package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK: one ad request, with the place it shows in where one is given.
 */
public abstract class NGAProperties<L extends NGAdListener> {

    final Activity activity;
    final String posId;
    final ViewGroup container;
    final Handler handler = new Handler(Looper.getMainLooper());
    L listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    abstract NGAdController create();

    /** Reports onRequestAd, then onErrorAd for an empty position id or onReadyAd with the ad. */
    public NGAdController load() {
        listener.onRequestAd();
        if (TextUtils.isEmpty(posId)) {
            listener.onErrorAd(1001, "empty position id");
            return null;
        }
        NGAdController ad = create();
        listener.onReadyAd(ad);
        return ad;
    }
}
