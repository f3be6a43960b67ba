/*
 * Lays out a close icon above a numeric password field capped at six characters, all built in code
 * rather than inflated. A text watcher reports completion to the listener set through
 * setOnFinishInput. The caller then reads the digits with getStrPassword and can clear them with
 * SetPswEmpty.
 */
package com.valmelia.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.valmelia.util.localpay.OnPasswordInputFinish;

/**
 * The 6-digit pay-password entry: a close button and a hidden-digit field; the listener is told when the sixth digit is in.
 */
public class PasswordView extends LinearLayout {
    private final ImageView cancel;
    private final EditText input;
    private OnPasswordInputFinish finish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cancel = new ImageView(context);
        cancel.setId(R.id.psw_cancel);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setId(R.id.psw_input);
        // The number class with the password variation asks for a numeric keyboard and masks the
        // digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so the watcher's check for exactly six
        // is the full-entry case.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        input.setHint("请输入6位支付密码");
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every change that leaves six characters, not just the first time.
                // Nothing is reported before a listener is set.
                if (s.length() == 6 && finish != null) {
                    finish.inputFinish();
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFinishInput(OnPasswordInputFinish finish) {
        this.finish = finish;
    }

    public String getStrPassword() {
        return input.getText().toString();
    }

    /**
     * The cancel icon has no click handler here, so callers attach one through this getter.
     */
    public ImageView getCancelImageView() {
        return cancel;
    }

    /**
     * Setting empty text runs the watcher with length 0, so the listener is not told.
     */
    public void SetPswEmpty() {
        input.setText("");
    }
}
