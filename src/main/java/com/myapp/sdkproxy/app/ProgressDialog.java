/*
 * Shows a modal progress dialog with a spinner and an optional message. The constructor applies
 * DialogTheme, removes the title, makes the window background transparent and stops outside
 * touches from cancelling it. It then inflates the content layout and keeps the spinner's drawable
 * for animation. Each window focus change posts a SpinnerStartTask to the spinner view.
 */
package com.myapp.sdkproxy.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.sdkproxy.util.ResourceUtils;

public class ProgressDialog extends Dialog {

    TextView messageView;
    ImageView spinnerView;
    AnimationDrawable spinnerAnimation;

    View contentView;
    Context context;

    public ProgressDialog(Context context) {
        super(context, ResourceUtils.getResId("R.style.DialogTheme"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        this.context = context;
        // 初始化Dialog的Content视图
        contentView = getLayoutInflater().inflate(ResourceUtils.getResId("R.layout._dialog_progress"), null);
        messageView = contentView.findViewById(ResourceUtils.getResId("R.id._progress_dialog_message"));
        spinnerView = contentView.findViewById(ResourceUtils.getResId("R.id._progress_dialog_spinner"));
        spinnerView.setImageResource(ResourceUtils.getResId("R.drawable._round_spinner_fade"));
        // The cast requires _round_spinner_fade to be an animation drawable, or construction
        // throws ClassCastException.
        spinnerAnimation = (AnimationDrawable)spinnerView.getDrawable();
        setContentView(contentView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both focus gain and focus loss, and posting defers the task until the spinner
        // view's message queue runs it.
        spinnerView.post(new SpinnerStartTask(this));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the text view. For example, setMessage("") leaves only the
        // spinner showing.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

}
