package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the channel's game SDK (init, pay, exit). Results reach the app as events posted
 * on the main thread to the registered receivers' @Subscribe methods: 1 init done, 2 init failed,
 * 7 paid, 8 pay failed, 15 exit confirmed, 16 exit cancelled; pay throws before init has
 * succeeded. It is a billing stand-in: a payment is answered unpaid unless a test's own call has
 * set it to pay.
 */
public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sdk = new UCGameSdk();

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    /** For tests only: whether a payment goes through. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object info = params.get("gameParams");
        if (info instanceof ParamInfo) {
            Log.d(TAG, "initSdk gameId=" + ((ParamInfo) info).getGameId() + " orientation=" + ((ParamInfo) info).getOrientation());
        }
        initialized = info instanceof ParamInfo && ((ParamInfo) info).getGameId() > 0;
        if (initialized) {
            send(1);
        } else {
            send(2, "gameId missing");
        }
    }

    public void pay(Activity activity, SDKParams params) {
        if (!initialized) {
            throw new IllegalStateException("SDK not initialised");
        } else if (paid) {
            Bundle result = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                result.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            send(7, result);
        } else {
            send(8, "未支付");
        }
    }

    /** Asks the person whether to leave the game. */
    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(16, "cancel");
                    }
                })
                .show();
    }

    private void send(final int event, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : args);
                        } catch (ReflectiveOperationException e) {
                            Log.e(TAG, "event " + event, e);
                        }
                    }
                }
            }
        });
    }
}
