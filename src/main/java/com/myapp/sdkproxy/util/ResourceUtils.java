package com.myapp.sdkproxy.util;

import android.content.Context;

import com.myapp.sdkproxy.SdkProxy;

public class ResourceUtils {

    /**
     * "R.layout._login_activity" -> the id of that resource of the app's package, or 0.
     */
    public static int getResId(String name) {
        // Limit 3 keeps later dots inside the name; a name with fewer than two dots throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = name.split("\\.", 3);
        Context context = SdkProxy.getApplication();
        // Needs SdkProxy's application, so not before attachBaseContext.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
