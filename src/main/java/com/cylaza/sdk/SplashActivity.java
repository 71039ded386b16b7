/*
 * Shows a UC splash ad through the NGA SDK, then starts the game activity named by the
 * "g_class_name" string resource. onCreate fills the icon and name and reads the "uc" appid and
 * splash position id from the app config. On Android M and later it first requests any missing
 * phone-state and storage permissions. initAdSdk then either goes straight to the game when there
 * is no appId, or initializes the SDK and loads the ad, whose listener closes the splash. The
 * canCloseAd flag, shared by closeAd, onPause and onResume, holds the switch until the activity is
 * in the foreground.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开屏广告
 */
public class SplashActivity extends Activity {

    protected static final String TAG = "SplashActivity";

    private RelativeLayout rootView;
    private ViewGroup container;
    private ImageView splashHolder;
    /**
     * A two-step latch. closeAd leaves the splash only if the flag is already true, and otherwise
     * just sets it; onPause clears it. Trace: after the first onResume it is true, so the ad's
     * close goes straight to the game. If the ad closes while paused, closeAd only sets it, and
     * the next onResume makes the switch.
     */
    private boolean canCloseAd = false;

    private String appId;
    private String splashId;
    /**
     * Fully qualified class name of the activity started when the splash ends.
     */
    private String CLAZZ;

    private NGAWelcomeProperties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, not through a generated R class.
        int layout = getResources().getIdentifier("_activity_splash", "layout", getPackageName());
        setContentView(layout);
        container = findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));
        splashHolder = findViewById(getResources().getIdentifier("splash_holder", "id", getPackageName()));

        ImageView iv = findViewById(getResources().getIdentifier("tv_game_icon", "id", getPackageName()));
        TextView tv = findViewById(getResources().getIdentifier("tv_game_name", "id", getPackageName()));

        iv.setImageResource(App.getAppIcon(this));
        tv.setText(App.getAppName(this));

        int clazzid = getResources().getIdentifier("g_class_name", "string", getPackageName());
        CLAZZ = getString(clazzid);

        try {
            // If the config is not JSON or has no "uc" object, getJSONObject throws. appId then
            // stays null, and initAdSdk goes straight to the game.
            JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (obj != null && obj.getJSONObject("uc") != null) {
                JSONObject json = obj.getJSONObject("uc");
                appId = json.optString("appid", "");
                splashId = json.optString("splash_posid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            initAdSdk();
        }
    }

    public void showAd(Activity activity) {
        // 初始化广告属性
        properties = new NGAWelcomeProperties(activity, appId, splashId, container);
        properties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    protected void closeAd(){
        // A call with the flag false only arms it, so the game starts on the next call or in
        // onResume.
        if(canCloseAd)
        {
            toggleMainActivity();
            finish();
        }
        else {
            this.canCloseAd = true;
        }
    }

    protected void toggleMainActivity(){
        try {
            // If the class is not found, nothing is started, but closeAd still finishes this
            // activity.
            Intent intent = new Intent(SplashActivity.this, Class.forName(CLAZZ));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化广告SDK，没有appId时直接进入游戏
     */
    private void initAdSdk(){
        // Setting the flag first makes closeAd switch at once instead of only arming it.
        if (TextUtils.isEmpty(appId)) {
            canCloseAd = true;
            closeAd();
        } else {
            initSdk(this, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    showAd(SplashActivity.this);
                }

                @Override
                public void fail(Throwable throwable) {
                    throwable.printStackTrace();
                    canCloseAd = true;
                    closeAd();
                }
            });
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground disarms the latch, so a close during the pause only re-arms it.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ad that closed while paused left the flag set, so the switch happens here; otherwise
        // the flag is armed for the coming close.
        if(canCloseAd) {
            toggleMainActivity();
            finish();
        }
        canCloseAd = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each permission is checked separately, so only the missing ones are requested.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么就直接进行初始化
        if (lackedPermission.size() == 0) {
            initAdSdk();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult matches.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array skips the loop and counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome opens this app's system settings page and finishes the splash without
        // starting the game.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initAdSdk();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void initSdk(Activity activity, NGASDK.InitCallback callback) {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", appId);
        ngasdk.init(activity, args, callback);
    }

    NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            Log.e(TAG, "onReadyAd");
        }

        @Override
        public void onRequestAd() {
            Log.e(TAG, "onRequestAd");
        }

        @Override
        public void onErrorAd(int code, String message) {
            Log.e(TAG, "onErrorAd errorCode:" + code + ", message:" + message);
            canCloseAd = true;
            closeAd();
        }

        @Override
        public void onShowAd() {
            // Hides the holder image once the ad is shown.
            splashHolder.setVisibility(View.INVISIBLE);
            Log.e(TAG, "onShowAd");
        }

        @Override
        public void onClickAd() {
            Log.e(TAG, "onClickAd");
        }

        @Override
        public void onCloseAd() {
            Log.e(TAG, "onCloseAd");
            // Unlike onErrorAd, this does not force the flag on, so a close while paused waits for
            // onResume.
            closeAd();
        }

        @Override
        public void onTimeTickAd(long remaining) {
        }
    };
}
