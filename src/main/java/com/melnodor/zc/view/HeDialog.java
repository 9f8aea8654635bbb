/*
 * Shows the hedialog layout in a dialog with the AlertDialog style and adds no behavior of its
 * own.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;

import com.melnodor.zc.R;

public class HeDialog extends Dialog {

	public HeDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.hedialog);
	}


}
