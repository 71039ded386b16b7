package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner ad request.
 */
public class NGABannerProperties extends NGAProperties<NGABannerListener> {

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController create() {
        return new NGABannerController(this);
    }
}
