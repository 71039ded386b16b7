package cn.sirius.nga;

/**
 * Stand-in for the ad SDK's entry point.
 */
public class NGASDKFactory {

    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
