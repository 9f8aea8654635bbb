/*
 * Shows an update prompt as a full-width dialog with a description and a switcher holding the
 * cancel and download buttons and a progress line. Construction inflates the layout, binds the
 * views and wires the buttons; cancel dismisses, while download switches the displayed child.
 * Callers then feed sizes to showDownload, which prints the percentage.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melnodor.zc.R;

public class UpdateDialog extends Dialog {
    /**
     * 对话框的根视图
     */
    private View globalView;
    /**
     * 描述控件
     */
    private TextView content;
    /**
     * 按钮区域
     */
    private ViewSwitcher viewSwitcher;
    private View buttonLayout;
    private Button cancelButton;
    private Button downloadButton;
    /**
     * 进度区域
     */
    private View processLayout;
    private TextView downloadProcessTextView;

    private int fileSize;
    private int downloadSize;


    public UpdateDialog(Context context) {
        super(context);
        init();
    }

    public UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        globalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_update_dialog, null);
        // setContentView must run before the findViewById calls, since they search the dialog's
        // content.
        setContentView(globalView);

        content = (TextView) findViewById(R.id.content);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        buttonLayout = findViewById(R.id.buttonLayout);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        processLayout = findViewById(R.id.processLayout);
        downloadProcessTextView = (TextView) findViewById(R.id.downloadProcess);

        setListeners();

        // Setting the window attributes after content is set lets the dialog span the screen width
        // while its height follows the content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelButton:
                    dismiss();
                    break;
                case R.id.downloadButton:
                    // Index 1 shows the switcher's second child; the dialog stays open.
                    viewSwitcher.setDisplayedChild(1);
                    break;
            }
        }
    };

    private void setListeners() {
        cancelButton.setOnClickListener(myOnClickListener);
        downloadButton.setOnClickListener(myOnClickListener);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void showDownload(int downloadSize, int fileSize) {
        this.downloadSize = downloadSize;
        this.fileSize = fileSize;

        // The 100L makes the multiply long: 30,000,000 of 60,000,000 gives 3,000,000,000, past int
        // range, then 50%. fileSize must be nonzero or the division throws ArithmeticException.
        int currentProgress = (int) (downloadSize * 100L / fileSize);
        downloadProcessTextView.setText("当前进度：" + currentProgress + "%");
    }
}
