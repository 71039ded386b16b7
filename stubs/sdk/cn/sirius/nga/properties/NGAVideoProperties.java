package cn.sirius.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's reward video request.
 */
public class NGAVideoProperties extends NGAProperties<NGAVideoListener> {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    @Override
    NGAdController create() {
        return new NGAVideoController(this);
    }
}
