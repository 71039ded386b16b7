package cn.sirius.nga.properties;

/**
 * Stand-in for the ad SDK's welcome ad listener: onTimeTickAd with the milliseconds left.
 */
public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long remaining);
}
