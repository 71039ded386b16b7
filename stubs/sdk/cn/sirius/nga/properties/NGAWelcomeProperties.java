package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's welcome ad: once ready it shows in its container, ticks each second
 * and closes by itself after three seconds.
 */
public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener> {

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController create() {
        return new NGAdController(this, Color.rgb(20, 60, 140), "Welcome AD");
    }

    @Override
    public NGAdController load() {
        NGAdController ad = super.load();
        if (ad != null) {
            ad.show(ViewGroup.LayoutParams.MATCH_PARENT);
            tick(ad, 3000);
        }
        return ad;
    }

    private void tick(final NGAdController ad, final long remaining) {
        listener.onTimeTickAd(remaining);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (remaining <= 1000) {
                    ad.close();
                } else {
                    tick(ad, remaining - 1000);
                }
            }
        }, 1000);
    }
}
