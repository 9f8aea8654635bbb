/*
 * Lays out labels left to right in rows, starting a new row when the next label would pass the
 * right padding, with an 8dp gap between labels and between rows. addTags appends Tag objects and
 * drawTags rebuilds one TextView per tag; a tap on a label reports its tag and index to the
 * listener. onMeasure and onLayout walk the children with the same wrapping rule, so the measured
 * height matches the rows that are laid out.
 */
package com.melnodor.zc.biaoqian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows, wrapping to a new row when one is full. A tap on a label calls the
 * OnTagClickListener with the label and its index; changed colours show after drawTags.
 */
public class TagView extends ViewGroup {
	/**
	 * This is the list getTags hands out. Colour changes made through it show only after drawTags.
	 */
	private final List<Tag> tags = new ArrayList<Tag>();
	private OnTagClickListener listener;
	private final int spacing;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp in pixels (for example, 16 at density 2), used for label padding and for the gaps
		// between labels and rows.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void addTags(String[] texts) {
		for (String text : texts) {
			tags.add(new Tag(text));
		}
		drawTags();
	}

	/** Rebuilds the labels from the tags, with their current colours. */
	public void drawTags() {
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			final Tag tag = tags.get(i);
			final int position = i;
			TextView label = new TextView(getContext());
			label.setText(tag.text);
			label.setTextColor(tag.tagTextColor);
			label.setBackgroundColor(tag.layoutColor);
			label.setGravity(Gravity.CENTER);
			label.setPadding(spacing, spacing / 2, spacing, spacing / 2);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTagClick(tag, position);
					}
				}
			});
			addView(label);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int max = width - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// x includes the gap after each label. With max 300, gap 16 and labels 100 wide, x is
			// 232 after two labels, and 232 + 100 > 300 moves the third to a new row. A label that
			// starts a row never wraps, even if it is wider than max.
			if (x > 0 && x + child.getMeasuredWidth() > max) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// resolveSize lets an exact or at-most height spec override the height the rows need.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int max = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			if (x > getPaddingLeft() && x + w > max) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
