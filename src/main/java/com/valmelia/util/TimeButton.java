/*
 * The setters chain and keep the idle text, the countdown suffix and the length in ms (default 60
 * s). start builds a CountDownTimer that ticks each second and writes the whole seconds left plus
 * the suffix. Its finish re-enables the button with the idle text.
 */
package com.valmelia.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SMS-code button: start() disables it and counts down the seconds ("59" + text after) for the set length, then it
 * shows the text before again.
 */
public class TimeButton extends Button {
    private String textBefore = "";
    private String textAfter = "";
    private long lenght = 60 * 1000;
    private CountDownTimer timer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String text) {
        textBefore = text;
        setText(text);
        return this;
    }

    public TimeButton setTextAfter(String text) {
        textAfter = text;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void start() {
        // Cancelling first keeps two timers from writing to the same button.
        clear();
        setEnabled(false);
        timer = new CountDownTimer(lenght, 1000) {
            @Override
            public void onTick(long left) {
                setText(left / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(textBefore);
            }
        }.start();
    }

    /**
     * Cancelling skips onFinish, so the button stays disabled, showing its last count.
     */
    public void clear() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
