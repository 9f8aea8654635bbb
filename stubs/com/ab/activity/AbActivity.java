/*
 * Replacement for the andbase library's AbActivity as this app uses it (not served by Maven
 * Central): an Activity whose window shows an AbTitleBar above the content set with
 * setAbContentView, with a loading dialog, an entry animation for lists and a share sheet for a
 * link.
 */
package com.ab.activity;

import android.support.v4.app.FragmentActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends FragmentActivity {
    protected LayoutInflater mInflater;
    protected AbTitleBar mAbTitleBar;
    private FrameLayout contentLayout;
    private ProgressDialog loadingDialog;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mAbTitleBar = new AbTitleBar(this);
        root.addView(mAbTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public AbTitleBar getTitleBar() {
        return mAbTitleBar;
    }

    /** Puts the layout below the title bar. */
    public void setAbContentView(int layoutResID) {
        setAbContentView(mInflater.inflate(layoutResID, contentLayout, false));
    }

    /** Puts the view below the title bar. */
    public void setAbContentView(View contentView) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the loading dialog (once, however often it is called). */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Lets the list's rows slide in from below, one after the other. */
    public void push_in_anim(ListView listView, Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(300);
        listView.setLayoutAnimation(new LayoutAnimationController(set, 0.2f));
        listView.startLayoutAnimation();
    }

    /** The link that openController shares, with its title and text; the picture is not sent. */
    public void setShareUrl(String url, String title, String content, String picUrl) {
        shareUrl = url;
        shareTitle = title;
        shareContent = content;
    }

    /** Opens the system share sheet for the link set with setShareUrl. */
    public void openController() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, (shareContent == null ? "" : shareContent + " ")
                + (shareUrl == null ? "" : shareUrl));
        startActivity(Intent.createChooser(send, shareTitle));
    }
}
