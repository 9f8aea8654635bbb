/*
 * Builds a vertical tile for one gift: a 40dp icon on top, then the gift name and its price
 * beneath it. The constructor creates and adds the three child views once, and bindView fills them
 * from a PresentAdapter.Gift, so the same tile can be rebound to different gifts without
 * rebuilding its children.
 */
package bratetix.microy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apollox.imageloader.PhotoLoader;

import com.solderel.libs.utils.ScreenUtils;

import bratetix.model.PresentAdapter;

public class GiftView extends LinearLayout {

	private ImageView mIcon;
	private TextView mName, mPrice;

	public GiftView(Context context) {
		this(context, null);
	}

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mIcon = new ImageView(context);
		LayoutParams params = new LayoutParams(ScreenUtils.dip2px(context, 40), ScreenUtils.dip2px(context, 40));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = ScreenUtils.dip2px(context, 8);
		addView(mIcon, params);


		mName = new TextView(context);
		mName.setTextSize(12);
		mName.setTextColor(Color.BLACK);
		// This one params object is also reused for the price view, so name and price are both
		// wrap-content and centered horizontally.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mName, params);

		mPrice = new TextView(context);
		mPrice.setTextSize(12);
		mPrice.setTextColor(0xfffda029);
		addView(mPrice, params);

	}
	
	public void bindView(PresentAdapter.Gift gift){
		PhotoLoader.getIntance().bind(gift.mResUrl, mIcon);
		mName.setText(gift.mName);
		mPrice.setText("梦币："+gift.mPrice);
	}

}
