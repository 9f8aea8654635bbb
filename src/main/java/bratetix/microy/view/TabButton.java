/*
 * Builds a tab header as a FrameLayout stacking three children: a centered title, a bar pinned to
 * the bottom center that marks the selected tab, and a small count badge in the top-right corner.
 * The title constructor creates all three. setSelected switches the title color and the bar's
 * visibility, and setUnreadnum shows or hides the badge. The one-argument constructor adds no
 * children, so the other methods depend on the title constructor having run.
 */
package bratetix.microy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apollox.utils.Utils;

import com.melnodor.zc.R;

/**
 * 
 * 控制切换展示的按钮
 * 
 */
public class TabButton extends FrameLayout {

    private TextView mTitleView;
    private TextView mUnreadView;
    private View mIndicator;

    public TabButton(Context context){
        super(context);
    }

    /**
     * title is a string resource id, resolved through TextView.setText(int).
     */
    public TabButton(Context context, int title){
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(14);
        mTitleView.setText(title);
        mTitleView.setTextColor(Color.parseColor("#000000"));
        FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.gravity = Gravity.CENTER;
        addView(mTitleView, tp);
        
        mIndicator = new ImageView(context);
        mIndicator.setBackgroundColor(0xfffd62b0);
        // INVISIBLE rather than GONE keeps the bar in layout, so the tab's measured size stays the
        // same whether or not it is selected.
        mIndicator.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(Utils.dp2px(40),
                Utils.dp2px(6));
        ip.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mIndicator, ip);
        
        mUnreadView = new TextView(context);
        mUnreadView.setTextSize(10);
        mUnreadView.setText("0");
        mUnreadView.setTextColor(0xffffffff);
        mUnreadView.setGravity(Gravity.CENTER);
        mUnreadView.setBackgroundResource(R.drawable.number_bg);
        FrameLayout.LayoutParams up = new FrameLayout.LayoutParams(
                Utils.dp2px(20), Utils.dp2px(20));
        up.setMargins(0, Utils.dp2px(2), Utils.dp2px(15), 0);
        up.gravity = Gravity.TOP|Gravity.RIGHT;
        // The badge starts hidden to match its "0" text; setUnreadnum reveals it once the count is
        // nonzero.
        mUnreadView.setVisibility(View.GONE);
        addView(mUnreadView,up);  
    }
    
    /**
     * Zero hides the badge and resets its text to "0". Any other value, negatives included, is
     * shown as decimal text: 5 shows "5" and -1 shows "-1".
     */
    public void setUnreadnum(int num){
        if(num == 0){
            mUnreadView.setText("0");
            mUnreadView.setVisibility(View.GONE);
        }else{
            mUnreadView.setText(String.valueOf(num));
            mUnreadView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String t) {
        mTitleView.setText(t);
    }

    /**
     * super is not called, so the View's own selected state stays unchanged. Only the title color
     * and the bar's visibility follow the flag.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTitleView.setTextColor(Color.parseColor("#7d04e4"));
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTextColor(Color.parseColor("#000000"));
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
