/*
 * Replacement for the andbase library's AbTitleBar (not served by Maven Central): the bar at the
 * top of an AbActivity with a back ("logo") button on the left, the title text, and a place for
 * the screen's own views on the right.
 */
package com.ab.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {
    private final TextView logoView;
    private final TextView titleTextView;
    private final LinearLayout rightLayout;

    public AbTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setBackgroundColor(Color.DKGRAY);

        logoView = new TextView(context);
        logoView.setText("返回");
        logoView.setTextColor(Color.WHITE);
        logoView.setGravity(Gravity.CENTER);
        logoView.setPadding(height / 4, 0, height / 4, 0);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setMinimumWidth(height);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    /** The back button's click; without one the button does nothing. */
    public void setLogoOnClickListener(View.OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void addRightView(View view) {
        rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
