/*
 * Renders a like summary from a list of names and a count, and hides itself when the list is null
 * or empty.
 */
package com.melnodor.zc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 点赞列表文本显示
 */
@SuppressLint("AppCompatCustomView")
public class TrendLikeListTextView extends TextView {

	private StringBuilder mSBuilder;
	private List<String> mTextList;
	private int likeCount;

	public TrendLikeListTextView(Context context) {
		this(context, null);
	}

	public TrendLikeListTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		mSBuilder = new StringBuilder();
	}

	public void setTextList(List<String> mTextList, int count) {
		// The list is kept by reference, so addText and removeText change the caller's list;
		// addText needs an earlier call with a non-null list.
		this.mTextList = mTextList;
		mSBuilder.delete(0, mSBuilder.length());
		likeCount = count;
		if (mTextList == null || mTextList.size() == 0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			String splitStr = "";
			int index = 0;
			for (String text : mTextList) {
				mSBuilder.append(splitStr);
				mSBuilder.append(text);
				splitStr = "、";
				index++;
				// Stops after five names: with seven names and a count of 7 the text reads
				// A、B、C、D、E等7人赞过. The count comes from the argument, not from the list size.
				if (index > 4) {
					break;
				}
			}
			mSBuilder.append("等");
			mSBuilder.append(count);
			mSBuilder.append("人赞过");
			this.setText(mSBuilder.toString());
		}
	}

	public void addText(String text) {
		mTextList.add(0, text);
		setTextList(mTextList, ++likeCount);
	}

	public void removeText(String text) {
		mTextList.remove(text);
		setTextList(mTextList, --likeCount);
	}

}
