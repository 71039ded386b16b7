package cn.sirius.nga.properties;

import android.graphics.Color;

/**
 * Stand-in for the ad SDK's banner ad.
 */
public class NGABannerController extends NGAdController {

    NGABannerController(NGAProperties<?> properties) {
        super(properties, Color.rgb(230, 120, 0), "Banner AD");
    }

    public void showAd() {
        show(150);
    }

    public void closeAd() {
        close();
    }
}
