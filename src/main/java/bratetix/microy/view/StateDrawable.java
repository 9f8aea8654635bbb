package bratetix.microy.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The picture of a ColorFilterImageView: darkened while pressed or focused, plain otherwise.
 */
public class StateDrawable extends LayerDrawable {
	private static final int PRESSED_FILTER = Color.argb(0x55, 0, 0, 0);

	public StateDrawable(Drawable[] layers) {
		super(layers);
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean pressed = false;
		for (int state : states) {
			if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
				pressed = true;
			}
		}
		if (pressed) {
			setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
		return super.onStateChange(states);
	}

	@Override
	public boolean isStateful() {
		return true;
	}
}
