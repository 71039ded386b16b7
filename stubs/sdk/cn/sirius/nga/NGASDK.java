package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

/**
 * Stand-in for the ad SDK: init succeeds for a non-empty appId, loadAd runs the request of the
 * properties given.
 */
public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
        Object appId = args.get("appId");
        if (appId == null || appId.toString().isEmpty()) {
            callback.fail(new IllegalArgumentException("appId missing"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAProperties<?> properties) {
        properties.load();
    }
}
