/*
 * Starts the UC game SDK with the game id and screen orientation, and turns the SDK's init, exit
 * and payment events into calls on listeners the app supplies. onCreate saves the activity,
 * registers the event receiver, and reads the "uc" object of the fee config before calling
 * initSdk. onExit stores its listener and then asks the SDK to exit, and the receiver answers that
 * listener later. Payment events call Pay.afterPay and then Pay._listener.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class App {
    private static final String TAG = "App";
    /**
     * Saved in onCreate. The payment events pass it to Pay.afterPay.
     */
    private static Activity _activity = null;
    private static Handler _handler;
    /**
     * Set by onExit and read by the exit events. It stays set after they fire.
     */
    private static OnExitListener _listener = null;
    public static void init(Activity activity) {

    }
    public static void onCreate(Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());
        // Registered before initSdk, so the receiver is in place when the init success or failure
        // event is sent.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

        try {
            JSONObject jsonObj = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee"));
            // getJSONObject throws when "uc" is absent, and the outer catch then skips SDK init
            // entirely.
            JSONObject jsonNode = jsonObj.getJSONObject("uc");



            ParamInfo gameParamInfo = new ParamInfo();
            // gameId is stored as a string in config and parsed here. A missing or non-numeric
            // value, such as the "" fallback, throws NumberFormatException. The outer catch logs
            // it, so initSdk is never called.
            gameParamInfo.setGameId(Integer.parseInt(jsonNode.optString("gameId","")));
            // Orientation is taken from the configuration at creation time only.
            gameParamInfo.setOrientation(isLandscape(activity)?UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);

            try {
                UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    protected static boolean isLandscape(Context context)
    {
        // A null context counts as portrait.
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    public static void onStart() {

    }

    public static void onPause(Activity activity) {

    }

    public static void onResume(Activity activity) {

    }

    public static void onDestroy(Activity activity) {

    }
    public static void onDestroy() {
        // Forwards with the activity saved by onCreate. The overload it calls has an empty body.
        App.onDestroy(_activity);
    }

    public static void onStop() {

    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onRestart() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public static void onExit(final Activity activity, final OnExitListener listener) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 // The listener is stored on the UI thread before exit is requested, so it is in
                 // place when the SDK's exit events arrive.
                 _listener = listener;
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.e(TAG, "初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Log.e(TAG, "初始化失败："+data);
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Both exit events do nothing when onExit has not stored a listener.
            if (_listener != null) {
                _listener.onExitConfirm();
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            if (_listener != null) {
                _listener.onExitCancel();
            }
        }
        @Subscribe(event = 7)
        private void onPaySucc(Bundle msg) {
            // The result "00" is written into the SDK's bundle first. Pay.afterPay then runs, on
            // success and failure alike, before Pay._listener is called.
            msg.putString("result", "00");
            Pay.afterPay(_activity);
            if (Pay._listener != null) {
                Pay._listener.onPaySuccess();
            }
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            Pay.afterPay(_activity);
            if (Pay._listener != null) {
                // Failures reach the payment listener with code -1 and the SDK's message.
                Pay._listener.onPayFailure(-1, msg);
            }
        }
    };
    

    /** 获取应用程序名称 */
    public synchronized static String getAppName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                context.getPackageName(), 0);
            // labelRes is the id of the label resource. An app whose label is a plain string has
            // labelRes 0, so getString throws and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /** 获取应用程序图标 */
    public synchronized static int getAppIcon(Context context)
    {
        // 0 is returned when the package lookup fails or when the app has no icon set.
        int icon = 0;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            icon = packageInfo.applicationInfo.icon;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return icon;
    }
}
