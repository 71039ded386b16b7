/*
 * Declares the full name of the app's KW_SDK_BROADCAST permission as a constant.
 */
package com.cylaza.jlxxl;

public final class Manifest
{
    public static final class permission
    {
        public static final String KW_SDK_BROADCAST="com.cylaza.jlxxl.aligames.permission.KW_SDK_BROADCAST";
    }
}
