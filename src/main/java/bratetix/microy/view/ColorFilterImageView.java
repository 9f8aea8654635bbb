/*
 * Shows any drawable set on it by first wrapping it in a one-element StateDrawable and passing
 * that wrapper to the standard ImageView path.
 */
package bratetix.microy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorFilterImageView extends ImageView {

	public ColorFilterImageView(Context context) {
		this(context, null);
	}

	public ColorFilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		StateDrawable stateListDrawable = new StateDrawable(new Drawable[]{drawable});
		super.setImageDrawable(stateListDrawable);
	}

}
