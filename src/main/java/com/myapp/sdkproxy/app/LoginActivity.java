/*
 * Shows a login form with a consent checkbox and hands the login result back to the activity that
 * started it. onCreate picks a portrait or landscape layout, and initViews binds the views and
 * makes this class the click listener for all four buttons. A confirm or agree click checks
 * consent and input length, then calls SdkProxy.login with this activity as the OnLoginListener.
 * onSuccess ends with RESULT_OK and the result JSON, while cancel or disagree ends with
 * RESULT_CANCELED. Back presses and touches outside the window are both blocked.
 */
package com.myapp.sdkproxy.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ResourceUtils;

import org.json.JSONObject;

/**
 * 登录窗口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnLoginListener {

    /**
     * Public and not final, so any code can reassign this request code value.
     */
    public static int loginRequestCode = 60003;

    private LinearLayout contentLayoutOne;
    private LinearLayout contentLayoutTwo;
    private Button confirmButton;
    private Button cancelButton;
    private Button disagreeButton;
    private Button agreeButton;

    private EditText usernameField;
    private EditText passwordField;

    private CheckBox privacyCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is read once at creation, so the layout matches the screen orientation
        // at the moment the activity starts.
        int loginLayoutID = ResourceUtils.getResId(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "R.layout._login_activity" : "R.layout._login_activity_land");
        setContentView(loginLayoutID);
        // Touches outside the window do not close it, so the user has to choose an action.
        setFinishOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentLayoutOne = findViewById(ResourceUtils.getResId("R.id._login_content_1"));
        contentLayoutTwo = findViewById(ResourceUtils.getResId("R.id._login_content_2"));
        // The first content block starts visible and the second starts hidden.
        contentLayoutOne.setVisibility(View.VISIBLE);
        contentLayoutTwo.setVisibility(View.GONE);
        cancelButton = findViewById(ResourceUtils.getResId("R.id.btn_login_cancel"));
        confirmButton = findViewById(ResourceUtils.getResId("R.id.btn_login_confirm"));
        disagreeButton = findViewById(ResourceUtils.getResId("R.id.btn_login_disagree"));
        agreeButton = findViewById(ResourceUtils.getResId("R.id.btn_login_agree"));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        usernameField = findViewById(ResourceUtils.getResId("R.id.login_username"));
        passwordField = findViewById(ResourceUtils.getResId("R.id.login_password"));
        privacyCheckBox = findViewById(ResourceUtils.getResId("R.id.login_check"));

        //隐私政策部分
        TextView textView = findViewById(ResourceUtils.getResId("R.id.login_content"));
        // The span offsets below are fixed character positions in this exact text and must be
        // recounted if the wording changes.
        SpannableStringBuilder spanContent = new SpannableStringBuilder();
        spanContent.append("已同意我们的《用户协议》和《隐私条款》。");
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        // Offsets 6 to 12 cover the six characters 《用户协议》, including both brackets, and the end
        // index is exclusive.
        spanContent.setSpan(userAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 13 to 19 cover 《隐私条款》 and stop just before the final 。 at index 19.
        spanContent.setSpan(privacyPolicySpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spanContent.setSpan(colorSpan1, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(colorSpan2, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable spans would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanContent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton || v == agreeButton) { // 登录操作
            // resID is set in both failing branches below, so the toast always gets a real string
            // resource.
            int resID = 0;
            if (!privacyCheckBox.isChecked()) { // 用户没有同意协议
                resID = ResourceUtils.getResId("R.string.login_check_privacy");
            } else {
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // Both fields need at least 6 characters. For example, a 5-character username
                // shows login_error even if the password is valid.
                if (username.length() < 6 || password.length() < 6) { // 判断用户名或密码不合法
                    resID = ResourceUtils.getResId("R.string.login_error");
                } else {// 发起登录
                    SdkProxy.login(this, username, password, this);
                    // Returns without a toast or finish, so the activity stays open until a
                    // listener callback arrives.
                    return;
                }
            }
            Toast.makeText(this, resID, Toast.LENGTH_SHORT).show();
            return;
        } else if (v == cancelButton || v == disagreeButton) { // 取消，结束Activity
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录成功/失败回调
     */
    @Override
    public void onSuccess(JSONObject obj) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the serialized login JSON from the "_result_" extra when it handles the
        // result.
        bundle.putString("_result_", obj.toString());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFailure(String error) {
        // The activity stays open after a failure, so the user can edit the fields and retry.
        SdkProxy.showToast("登录失败");
    }
    /**
     * The methods below exist only to satisfy OnLoginListener and do nothing here.
     */
    @Override
    public void onLogout() { }
    @Override
    public void onUserDataLoaded(JSONObject data) { }
    @Override
    public void onUserDataUpdate(JSONObject data) { }
}
