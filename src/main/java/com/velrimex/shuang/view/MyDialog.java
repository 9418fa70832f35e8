/*
 * Confirmation dialog built from my_dialog. The caller sets the message and each button's text and
 * listener through the setters before showing it, and onCreate copies those fields onto the views.
 * The back key and touches outside do not close it.
 */
package com.velrimex.shuang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrimex.shuang.R;

/**
 * 自定义确认对话框：一段提示文字，加“确定”“取消”两个按钮
 */
public class MyDialog extends Dialog {
    private TextView messageTv;
    private TextView yesTv;
    private TextView noTv;

    // 调用方在 show() 之前设置，onCreate 里再填到控件上
    private String messageStr;
    private String yesStr;
    private String noStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        // 必须点按钮才能关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageTv = findViewById(R.id.message);
        yesTv = findViewById(R.id.yes);
        noTv = findViewById(R.id.no);

        // Setters called after the dialog has been created change only the fields, not the text
        // already on the views.
        messageTv.setText(messageStr);
        yesTv.setText(yesStr);
        noTv.setText(noStr);

        // Neither button dismisses the dialog; each only calls its listener, so closing is up to
        // that listener.
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesOnclickListener.onYesOnclick();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesStr = text;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noStr = text;
        noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
