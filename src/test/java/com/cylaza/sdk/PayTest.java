/*
 * Runs SdkClient's payment and exit flows against a live game screen. Each payment is checked in
 * three places: the listener's answers collected in heard, the payId and reqId entries of the
 * uc_pay preferences kept while a payment is open, and Pay.IsPaying. UCGameSdk's paid flag and its
 * event receiver decide between the unpaid and paid outcomes.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.cylaza.jlxxl.UnityPlayerActivity;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final SdkClient client = new SdkClient();
    private final List<String> heard = new ArrayList<>();
    /**
     * Bundles delivered to the registered receiver.
     */
    private final List<Bundle> paid = new ArrayList<>();
    private Activity game;

    /**
     * Failures are recorded as code and message, such as "-1 未支付".
     */
    private final OnPayListener payListener = new OnPayListener() {
        @Override
        public void onPaySuccess() { heard.add("paid"); }

        @Override
        public void onPayFailure(int code, String msg) { heard.add(code + " " + msg); }
    };

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payIsUnpaidUnlessBillingIsSetToPayAndEndsEitherWay() {
        SharedPreferences stored = game.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE);
        client.pay(game, "session-1", new PayOrder("order-1", "金币", 650), payListener);
        // Checked before idling: pay stores the session id as payId and the order id as reqId
        // right away.
        assertEquals("session-1", stored.getString("payId", null));
        assertEquals("order-1", stored.getString("reqId", null));
        assertTrue(Pay.IsPaying());
        // Idling finishes the unpaid payment: failure code -1, paying over, both entries removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("-1 未支付"), heard);
        assertFalse(Pay.IsPaying());
        assertFalse(stored.contains("payId") || stored.contains("reqId"));

        // Bundles sent for event 7 are kept in paid for the checks below.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 7)
            private void onPaid(Bundle sent) { paid.add(sent); }
        });
        // Reset in finally so the shared default SDK answers unpaid again for other tests.
        UCGameSdk.defaultSdk().setPaid(true);
        try {
            client.pay(game, "session-2", new PayOrder("order-2", "钻石", 5), payListener);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            UCGameSdk.defaultSdk().setPaid(false);
        }
        assertEquals(List.of("-1 未支付", "paid"), heard);
        assertFalse(Pay.IsPaying());
        Bundle sent = paid.get(0);
        // The order's 5 fen goes out in yuan: 5 / 100 = "0.05".
        assertEquals("0.05", sent.getString("order_amount"));
        assertEquals("order-2", sent.getString("cp_order_id"));
        assertEquals("钻石", sent.getString("product_name"));
        assertEquals("Game", sent.getString("app_name"));
    }

    @Test
    public void payCallThatThrowsIsReportedAsFailureAndEnds() {
        String fee = SdkProxy.getAppInfo(".", "config.ability.fee");
        // A gameId of "0" leaves the channel uninitialised on the new screen built below; the
        // setting is restored right after setup.
        SdkProxy.setAppInfo("config.ability.fee", "{\"uc\":{\"gameId\":\"0\"}}");
        try {
            game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            SdkProxy.setAppInfo("config.ability.fee", fee);
        }
        client.pay(game, "session-4", new PayOrder("order-4", "金币", 650), payListener);
        // Reported without idling, with code -1 and the exception's text as the message.
        assertEquals(List.of("-1 java.lang.IllegalStateException: SDK not initialised"), heard);
        assertFalse(Pay.IsPaying());
        // No reqId stays behind after the failed call.
        assertFalse(game.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE).contains("reqId"));
    }

    @Test
    public void otherProviderIsRefusedWithoutCallingTheSdk() {
        // Any provider other than uc is refused with "暂未开通" without calling the SDK or storing
        // anything.
        SdkProxy.setAppInfo("provider", "wx");
        try {
            client.pay(game, "session-3", new PayOrder("order-3", "金币", 650), payListener);
        } finally {
            // Put back to uc, the provider the other tests pay with.
            SdkProxy.setAppInfo("provider", "uc");
        }
        assertEquals(List.of("-1 暂未开通"), heard);
        assertFalse(Pay.IsPaying());
        assertNull(game.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE).getString("payId", null));
    }

    @Test
    public void exitDialogConfirmsOrCancels() {
        OnExitListener listener = new OnExitListener() {
            @Override
            public void onExitConfirm() { heard.add("confirm"); }

            @Override
            public void onExitCancel() { heard.add("cancel"); }
        };
        // Confirm with the positive button, then cancel with the negative one, each on a fresh
        // dialog.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            client.onExit(game, listener);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("confirm", "cancel"), heard);
    }
}
