package com.sellavio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A loading image that reveals its clip drawable step by step while started: the level grows by
 * 500 every 50 ms and starts again from 0 after 10000.
 */
public class CustomClipLoading extends ImageView {
	private static final int STEP = 500, MAX_LEVEL = 10000, PERIOD_MS = 50;
	private int level = 0;

	public CustomClipLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final Runnable grow = new Runnable() {
		@Override
		public void run() {
			level = (level + STEP) % (MAX_LEVEL + STEP);
			setImageLevel(level);
			postDelayed(this, PERIOD_MS);
		}
	};

	public void start() {
		removeCallbacks(grow);
		post(grow);
	}

	public void stop() {
		removeCallbacks(grow);
		level = 0;
		setImageLevel(level);
	}
}
