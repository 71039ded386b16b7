package com.myapp.sdkproxy;

import android.app.Application;
import android.content.Context;

/**
 * Loads the settings and the channel client when the process starts, before any activity runs.
 */
public class ProxyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super first, so the base context is attached before anything else uses it.
        super.attachBaseContext(base);
        // Settings load here, so getAppInfo already answers in onCreate and in every activity.
        SdkProxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkProxy.onCreate(this);
    }
}
