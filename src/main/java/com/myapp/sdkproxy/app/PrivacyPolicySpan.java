/*
 * A clickable span that opens the privacy page named in the settings through SdkProxy when tapped.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.myapp.sdkproxy.SdkProxy;

/**
 * A tap opens the privacy page of the settings.
 */
public class PrivacyPolicySpan extends ClickableSpan {

    private final Context context;

    public PrivacyPolicySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Casts the stored context, so the span must be built with an Activity.
        SdkProxy.openPrivacy((Activity) context);
    }
}
