/*
 * ProxyApplication calls attachBaseContext first, which records the application and reads the
 * settings asset, so getApplication, showToast and settings lookups depend on it having run.
 * Lookups check the in-memory overrides before the parsed settings, and the help, privacy and
 * pay-policy helpers are fixed-path lookups on top of that. Lifecycle calls pass straight to one
 * shared channel client, while login does its network work on a worker thread and reports back on
 * the main thread.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cylaza.sdk.SdkClient;
import com.cylaza.sdk.utils.Config;
import com.myapp.sdkproxy.app.ProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static front of the channel: hands the game's calls on to the channel client and answers from
 * the settings in the asset myapp/myapp_info.
 */
public class SdkProxy {

    private static final String TAG = "SdkProxy";

    /**
     * Built once when the class loads and shared by every call; all forwarding methods reach this
     * same instance.
     */
    private static final ISdkClient client = new SdkClient();
    /**
     * Overrides keyed by the whole path string; entries are only ever added or replaced, never
     * removed.
     */
    private static final Map<String, String> appInfo = new HashMap<>();
    private static Application _app;
    /**
     * Stays null when the asset is missing or not valid JSON; getAppInfo then answers "" for any
     * path without an override.
     */
    private static Config config;

    /**
     * The client is attached after the settings load, so it can already read them; a load failure
     * is only logged and the client is attached anyway.
     */
    public static void attachBaseContext(Application app, Context base) {
        _app = app;
        try {
            config = new Config(readText(base.getAssets().open("myapp/myapp_info")));
        } catch (Exception e) {
            Log.e(TAG, "settings not loaded", e);
        }
        client.attachBaseContext(app, base);
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    private static String readText(InputStream is) throws IOException {
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream makes it throw NoSuchElementException.
            return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        } finally {
            is.close();
        }
    }

    public static void onCreate(Application app) {
        client.onCreate(app);
    }

    public static Application getApplication() {
        return _app;
    }

    public static void init(Activity a) {
        client.init(a);
    }

    public static void onCreate(Activity a) {
        client.onCreate(a);
    }

    public static void onPause(Activity a) {
        client.onPause(a);
    }

    public static void onResume(Activity a) {
        client.onResume(a);
    }

    public static void onStart() {
    }

    public static void onRestart() {
        client.onRestart();
    }

    public static void onStop() {
        client.onStop();
    }

    public static void onDestroy() {
        client.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        client.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        client.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The value at path, split on sep taken literally; a value set by setAppInfo comes first.
     */
    public static String getAppInfo(String sep, String path) {
        // The override is found by path alone, so sep plays no part: after
        // setAppInfo("config.ability.fee", x), getAppInfo(".", "config.ability.fee") gives x, but
        // getAppInfo("/", "config/ability/fee") still reads the settings.
        if (appInfo.containsKey(path)) {
            return appInfo.get(path);
        }
        return config == null ? "" : config.get(sep, path);
    }

    public static void setAppInfo(String key, String value) {
        appInfo.put(key, value);
    }

    /**
     * The pay-policy JSON text of the settings, or "" when they hold none.
     */
    public static String getPayPolicies(Activity a) {
        return getAppInfo(".", "config.pay_policies");
    }

    public static void openHelp(Activity a) {
        openUrl(a, getAppInfo(".", "config.help_url"));
    }

    public static void openPrivacy(Activity a) {
        openUrl(a, getAppInfo(".", "config.privacy_url"));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(String msg) {
        Toast.makeText(_app, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the two fields to the sign-in service off the main thread while a progress dialog
     * shows; the listener hears the service's user object, or the reason of a refusal, on the
     * main thread.
     */
    public static void login(Activity a, final String username, final String password, final OnLoginListener listener) {
        // The dialog belongs to the calling activity and is dismissed only from the main-thread
        // post below.
        final ProgressDialog dialog = new ProgressDialog(a);
        dialog.setMessage("登录中...");
        dialog.show();
        // Bound to the main looper, so the listener runs on the main thread whatever thread called
        // login.
        final Handler handler = new Handler(Looper.getMainLooper());
        final String url = getAppInfo(".", "config.login_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject user = null;
                String error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    OutputStream os = conn.getOutputStream();
                    // Form body with each value URL-encoded as UTF-8, so a name "a b" is sent as
                    // username=a+b.
                    os.write(("username=" + URLEncoder.encode(username, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
                    os.close();
                    // Codes from 400 up are read from the error stream, so a refusal's JSON body
                    // is parsed like a success.
                    InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    JSONObject answer = new JSONObject(readText(is));
                    // The outcome rests on the user object alone: {"user":{...}} leads to
                    // onSuccess, {"error":"wrong password"} gives no user and the reason "wrong
                    // password", and an answer with neither gives "bad answer".
                    user = answer.optJSONObject("user");
                    error = answer.optString("error", "bad answer");
                } catch (JSONException | NoSuchElementException e) {
                    error = "bad answer";
                } catch (Exception e) {
                    error = "unreachable: " + e.getMessage();
                }
                final JSONObject result = user;
                final String reason = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(reason);
                        }
                    }
                });
            }
        }).start();
    }
}
