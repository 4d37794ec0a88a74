package com.sellavio.util;

import android.content.Context;

/**
 * Screen helpers of the video pages.
 */
public class SystemMethod {
	/**
	 * dp to pixels, rounded: 100 dp at density 3 gives 300.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
