/*
 * Dialog showing dialog_normal_layout with the HuodongDialog style; its two setters only store the
 * dismissal flags.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.melnodor.zc.R;

public class JinBiDialog extends Dialog {

    boolean isCanDismissByKeyBack = true;
    boolean isNeedDismiss = false;
    Button but1, but2, but3;

    public JinBiDialog(Context context) {
        super(context, R.style.HuodongDialog);
        setContentView(R.layout.dialog_normal_layout);
    }

    @Override
    public void setTitle(int titleId) {
        // Looks up the string resource and hands it to the CharSequence overload.
        setTitle(this.getContext().getString(titleId));
    }

    public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
        this.isCanDismissByKeyBack = isCanDismissByKeyBack;
    }

    public void setIsNeedDismiss(boolean isNeedDismiss) {
        this.isNeedDismiss = isNeedDismiss;
    }
}
