/*
 * Dialog built with the AlertDialog style, its content set from the liwudialog layout at
 * construction.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;

import com.melnodor.zc.R;

public class LiWuDialog extends Dialog {
	private GridView grid;
	public LiWuDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.liwudialog);

	}
}
