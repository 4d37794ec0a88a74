// Stand-in for the babelstar player's video view: shows which stream is playing.
package net.babelstar.common.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VideoView extends TextView {
	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
