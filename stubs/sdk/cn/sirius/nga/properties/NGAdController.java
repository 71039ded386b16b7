package cn.sirius.nga.properties;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's loaded ad: a plain coloured placeholder with a word on it, shown in
 * the container where one is given, else in a dialog that a person closes with Back.
 */
public class NGAdController {

    final NGAProperties<?> properties;
    private final int color;
    private final String word;
    TextView view;
    private Dialog dialog;
    boolean closed;

    NGAdController(NGAProperties<?> properties, int color, String word) {
        this.properties = properties;
        this.color = color;
        this.word = word;
    }

    void show(int height) {
        if (view != null) {
            return;
        }
        view = new TextView(properties.activity);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                properties.listener.onClickAd();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (properties.container != null) {
            properties.container.addView(view, params);
        } else {
            dialog = new Dialog(properties.activity);
            dialog.setContentView(view, params);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    close();
                }
            });
            dialog.show();
        }
        properties.listener.onShowAd();
    }

    /** Takes the placeholder off the screen without a report. */
    void remove() {
        if (view != null && properties.container != null) {
            properties.container.removeView(view);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void close() {
        remove();
        if (!closed) {
            closed = true;
            properties.listener.onCloseAd();
        }
    }
}
