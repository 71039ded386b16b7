/*
 * Callbacks for an ad's load, failure, opening, closing and reward.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdOpened();

    void onAdClosed();

    void onAdRewarded(String name, int amount);
}
