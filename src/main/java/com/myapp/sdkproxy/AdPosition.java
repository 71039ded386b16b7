/*
 * Where a banner ad is placed on the screen: top or bottom.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP,
    BOTTOM
}
