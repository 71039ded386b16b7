/*
 * Routes a purchase to the UC game SDK when the pay policies name the "uc" ability, and otherwise
 * fails it at once through the listener. init and pay both read the ability from SdkProxy's pay
 * policies JSON. init stores it as the "provider" app info, which pay falls back to when there is
 * no policies text. Around the SDK call the state lives in the "uc_pay" preferences file:
 * beforePay writes "payId", startPay writes "reqId" and raises isPaying, and afterPay removes both
 * keys and lowers the flag.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class Pay {

	private static final String	TAG			= "Pay";

	private static boolean		running		= false;
	/**
	 * Raised by startPay and lowered by afterPay; other code reads it through IsPaying.
	 */
	private static boolean		isPaying	= false;
	private static Activity		_activity;
	private static Handler		_handler;
	private static PayOrder		_order;

	/**
	 * Public, so code outside this class can reach the listener of the current purchase; pay sets
	 * it only on the "uc" path.
	 */
	public static OnPayListener	_listener;

	public static void init(Activity a) {
		try {
			String payText = SdkProxy.getPayPolicies(a);
			String ability = "uc";
			// A null or empty policies text keeps the default "uc". A text without an "ability"
			// key yields "", which leaves "provider" unchanged.
			if (null != payText && payText.length() != 0) {
				ability = new JSONObject(payText).optString("ability", "");
			}
			if (null != ability && ability.length() > 0) {
				SdkProxy.setAppInfo("provider", ability);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(Activity a) {
		_activity = a;
		_handler = new Handler(_activity.getMainLooper());
	}

	public static void pay(Activity a, final String sessionId, final PayOrder order, final OnPayListener listener) {
		if (running) {
			return;
		}

		// The stored provider is used only when the policies text is null or empty. Any non-empty
		// text replaces it, with "" when the key is missing, and that ends in the failure branch.
		String ability = SdkProxy.getAppInfo(".", "provider");
		try {
			String payText = SdkProxy.getPayPolicies(a);
			if (null != payText && payText.length() > 0) {
				ability = new JSONObject(payText).optString("ability", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 根据能力来判断支付通道
		if ("uc".equals(ability)) {
			// Stores the session id, not the order id, under "payId".
			beforePay(a, sessionId);

			_order = order;
			_listener = listener;

			// 调用充值接口
			SDKParams sdParams = new SDKParams();
			sdParams.put("app_name", App.getAppName(a)); // 游戏名称
			sdParams.put("product_name", order.getName());
			sdParams.put("order_amount", formatPrice(order.getAmount()));
			sdParams.put("notify_url", "");
			sdParams.put("attach_info", "");
			sdParams.put("cp_order_id", order.getId());

			try {
				// The order id is written to "reqId" and isPaying is raised before the SDK call;
				// if the pay call throws, both are cleared again and the listener hears of it.
				startPay(a, order.getId());

				UCGameSdk.defaultSdk().pay(a, sdParams);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "charge failed - Exception: " + e.toString() + "\n");
				afterPay(a);
				listener.onPayFailure(-1, e.toString());
			}
		} else {
			listener.onPayFailure(-1, "暂未开通");
		}
	}

	private static void beforePay(Activity a, String orderId) {
		// commit writes synchronously, so the key is saved before the SDK is called.
		SharedPreferences sp = a.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("payId", orderId);
		editor.commit();
	}

	static void afterPay(Activity a) {
		SharedPreferences sp = a.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("payId");
		editor.remove("reqId");
		editor.commit();

		isPaying = false;
	}

	private static void startPay(Activity a, String reqId) {
		SharedPreferences sp = a.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("reqId", reqId);
		editor.commit();

		isPaying = true;
	}

	public static void check_pay(Activity a, final String sessionId, final PayOrder order, final OnPayListener listener) {
		SharedPreferences sp = a.getSharedPreferences("uc_pay", Activity.MODE_PRIVATE);
		if (sp.contains("payId")) {
			String reqId = sp.getString("reqId", "");
		}
	}

	/**
	 * Divides by 100 and keeps two decimals: 650 gives "6.50" and 5 gives "0.05".
	 */
	private static String formatPrice(int price) {
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(price / 100f);
	}

	public static boolean IsPaying() { return isPaying; }
}
