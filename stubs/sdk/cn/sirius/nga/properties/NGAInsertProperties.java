package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's insert ad request.
 */
public class NGAInsertProperties extends NGAProperties<NGAInsertListener> {

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    @Override
    NGAdController create() {
        return new NGAInsertController(this);
    }
}
