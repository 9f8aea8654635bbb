package com.melnodor.zc.fragment.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user the red envelope's payment has gone through. It only shows what the server (or
 * the payment service) already answered; it confirms, charges and marks nothing itself.
 */
public class PayConfirmDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("支付成功").setMessage("红包已塞入")
				.setPositiveButton("确定", null).create();
	}
}
