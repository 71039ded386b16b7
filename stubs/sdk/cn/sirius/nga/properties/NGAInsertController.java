package cn.sirius.nga.properties;

import android.graphics.Color;

/**
 * Stand-in for the ad SDK's interstitial ad.
 */
public class NGAInsertController extends NGAdController {

    NGAInsertController(NGAProperties<?> properties) {
        super(properties, Color.rgb(110, 40, 160), "AD");
    }

    public void showAd() {
        show(600);
    }

    public void cancelAd() {
        remove();
    }

    public void closeAd() {
        close();
    }
}
