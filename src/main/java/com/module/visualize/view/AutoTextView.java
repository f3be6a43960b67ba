package com.module.visualize.view;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One row of the hot module: a text that rolls up to the next title. num counts the items moved past so far.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private int num = 0;
	private int num2 = 0;
	private int num3 = 0;

	public AutoTextView(Context context) {
		super(context);
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine(true);
		textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		return textView;
	}

	/** Shows text in the given size (sp) and colour. */
	public void setTextAttr(String text, int size, int color) {
		TextView next = (TextView) getNextView();
		next.setTextSize(size);
		next.setTextColor(color);
		setText(text);
	}

	/** Makes the following texts roll in from below. */
	public void next() {
		TranslateAnimation in = new TranslateAnimation(0, 0, 60, 0);
		in.setDuration(300);
		TranslateAnimation out = new TranslateAnimation(0, 0, 0, -60);
		out.setDuration(300);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/** Moves num on by count items. */
	public void setAndNum(int count) {
		num += count;
	}

	public int getNum() {
		return num;
	}

	/** The home builders' rows count with num, num2 and num3, one step each turn. */
	public void setNumAndOne() {
		num++;
	}

	public void setNumAndOne2() {
		num2++;
	}

	public int getNum2() {
		return num2;
	}

	public void setNumAndOne3() {
		num3++;
	}

	public int getNum3() {
		return num3;
	}
}
