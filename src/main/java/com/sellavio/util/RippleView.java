package com.sellavio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable container for the landscape controls; its touch feedback is the layout's background.
 */
public class RippleView extends RelativeLayout {
	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
