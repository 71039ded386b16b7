/*
 * A clickable span whose tap views the settings' agreement_url through SdkProxy.openUrl.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.myapp.sdkproxy.SdkProxy;

/**
 * A tap opens the user agreement page of the settings.
 */
public class UserAgreementSpan extends ClickableSpan {

    private final Context context;

    public UserAgreementSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Unlike the privacy span, any Context works here, since openUrl takes a plain Context.
        SdkProxy.openUrl(context, SdkProxy.getAppInfo(".", "config.agreement_url"));
    }
}
