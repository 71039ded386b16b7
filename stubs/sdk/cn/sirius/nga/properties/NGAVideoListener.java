package cn.sirius.nga.properties;

/**
 * Stand-in for the ad SDK's reward video listener: onCompletedAd when the video has played out.
 */
public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
