package com.myapp.sdkproxy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ResourceUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static View view(Activity login, String id) {
        return login.findViewById(ResourceUtils.getResId("R.id." + id));
    }

    private static void fill(LoginActivity login, String username, String password, boolean agreed) {
        ((EditText) view(login, "login_username")).setText(username);
        ((EditText) view(login, "login_password")).setText(password);
        ((CheckBox) view(login, "login_check")).setChecked(agreed);
        view(login, "btn_login_confirm").performClick();
    }

    private static void awaitAnswer(LoginActivity login) throws InterruptedException {
        String toast = ShadowToast.getTextOfLatestToast();
        for (int i = 0; i < 200 && !login.isFinishing() && toast == ShadowToast.getTextOfLatestToast(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void goodLoginReturnsTheUserAndWrongPasswordKeepsTheScreen() throws Exception {
        HttpServer server = SignInServer.start(new URL(SdkProxy.getAppInfo(".", "config.login_url")).getPort());
        try {
            LoginActivity login = open();
            assertEquals(View.VISIBLE, view(login, "_login_content_1").getVisibility());
            assertEquals(View.GONE, view(login, "_login_content_2").getVisibility());
            fill(login, "player01", "secret01", true);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            progress.onWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(progress.spinnerAnimation.isRunning());
            awaitAnswer(login);
            assertFalse(progress.isShowing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            JSONObject user = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("_result_"));
            assertEquals("player01", user.getString("username"));

            LoginActivity again = open();
            fill(again, "player01", "wrong-password", true);
            awaitAnswer(again);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            assertFalse(again.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uncheckedBoxOrShortFieldsStopTheLoginAndLinksOpenPages() {
        LoginActivity login = open();
        fill(login, "player02", "secret02", false);
        assertEquals(login.getString(ResourceUtils.getResId("R.string.login_check_privacy")), ShadowToast.getTextOfLatestToast());
        fill(login, "short", "secret02", true);
        assertEquals(login.getString(ResourceUtils.getResId("R.string.login_error")), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        TextView content = (TextView) view(login, "login_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(SdkProxy.getAppInfo(".", "config.agreement_url"), shadowOf(login).getNextStartedActivity().getDataString());
        links[1].onClick(content);
        assertEquals(SdkProxy.getAppInfo(".", "config.privacy_url"), shadowOf(login).getNextStartedActivity().getDataString());

        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(login.isFinishing());
        view(login, "btn_login_cancel").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }
}
