package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;

import com.melnodor.zc.R;

/**
 * The send-flowers dialog: a count with minus and plus buttons and a confirm button, wired up by
 * the screen that opens it.
 */
public class SongLiWuDialog extends Dialog {

	public SongLiWuDialog(Context context) {
		super(context, R.style.AlertDialog);
		setContentView(R.layout.songliwudialog);
	}
}
