package com.myapp.sdkproxy.app;

import android.app.Activity;

/**
 * The activity that the proxy's own screens extend.
 */
public class BaseActivity extends Activity {
}
