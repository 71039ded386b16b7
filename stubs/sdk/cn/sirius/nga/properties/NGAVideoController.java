package cn.sirius.nga.properties;

import android.graphics.Color;

/**
 * Stand-in for the ad SDK's reward video: it plays for five seconds, then reports onCompletedAd
 * and onCloseAd.
 */
public class NGAVideoController extends NGAdController {

    NGAVideoController(NGAProperties<?> properties) {
        super(properties, Color.rgb(170, 20, 40), "Video AD");
    }

    public void showAd() {
        show(600);
        properties.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    ((NGAVideoListener) properties.listener).onCompletedAd();
                    close();
                }
            }
        }, 5000);
    }

    public void destroyAd() {
        closed = true;
        remove();
    }
}
