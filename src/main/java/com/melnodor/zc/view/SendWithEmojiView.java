/*
 * Comment input bar combining an EditText, a send button and an emoji panel hosted by an
 * EmojiFragment. The emoji icon switches between the panel and the soft keyboard, and touching the
 * text field closes the panel. The send button hands non-empty text to an OnSendClickListener and
 * clears the field. setAnimation slides the whole bar in or out and applies the final visibility
 * when the animation ends.
 */
package com.melnodor.zc.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solderel.libs.utils.TextUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.fragment.EmojiFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 封装了发送信息的布局。表情的选择
 * <p/>
 * 通过setAnimation（int visibility）来实现动画。第一个参数为View.GONE 和View.VISIBLE。
 * 通过setOnSendClickListener（）来设置发送按钮点击事件
 */
public class SendWithEmojiView extends LinearLayout implements View.OnClickListener {

    private ImageView chooseFace;
    private EditText editComment;
    private FrameLayout emojiLayout;
    private Context context;
    private FragmentActivity mActivity;
    private InputMethodManager inputMethodManager;
    private LinearLayout commentLayout;
    private OnSendClickListener listener;

    public SendWithEmojiView(Context context) {
        this(context, null);
    }

    public SendWithEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            // The context must be a FragmentActivity: initEmojis adds the emoji fragment through
            // its support fragment manager, and hideKeyboard reads its focused view.
            mActivity = (FragmentActivity) context;
        } catch (Exception e) {
            Toast.makeText(context,e.toString()+"请传入FragmentActivity作为Context",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        init();
    }

    private void init() {
        inflate(context, R.layout.include_comment, this);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        chooseFace = (ImageView) findViewById(R.id.image_faces);
        chooseFace.setOnClickListener(this);
        editComment = (EditText) findViewById(R.id.edit_comment);
        findViewById(R.id.tv_send_comment).setOnClickListener(this);
        emojiLayout = (FrameLayout) findViewById(R.id.frame_emojis);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        editComment.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                emojiLayout.setVisibility(View.GONE);
                chooseFace.setImageResource(R.drawable.weixiao);
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // the keyboard can open.
                return false;
            }
        });
        initEmojis();
    }

    private void initEmojis() {
        EmojiFragment emojiFragment = new EmojiFragment();
        emojiFragment.passEditText(editComment);
        // commit schedules the transaction, so the fragment's view appears in frame_emojis after
        // this call returns rather than during it.
        mActivity.getSupportFragmentManager()
                .beginTransaction().add(R.id.frame_emojis, emojiFragment).commit();
    }

    public void setAnimation(final int visibility) {
        Animation animation;
        if (visibility == View.VISIBLE){
            animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        }else{
            // The keyboard is hidden as the bar starts to leave, not when the animation ends.
            hideKeyboard();
            animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        }

        // If the bar already has the target visibility, no animation starts and the end callback
        // below never fires.
        if (getVisibility() != visibility){
            startAnimation(animation);
        }
        // The end callback closes an open emoji panel and restores the smile icon before applying
        // the requested visibility, so the panel is closed by the time the bar is hidden.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    chooseFace.setImageResource(R.drawable.weixiao);
                    emojiLayout.setVisibility(View.GONE);
                }
                setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void hideKeyboard() {
        View focusView = mActivity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the call is skipped.
        if (focusView != null)
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.image_faces:
                showEmojis();
                break;
            case R.id.tv_send_comment:
                // Empty input is rejected with a toast and the listener is not called.
                if (TextUtil.isTextViewEmpty(editComment)) {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideKeyboard();
                emojiLayout.setVisibility(View.GONE);

                // The text is read before the field is cleared below, so the listener receives
                // what was typed.
                if (listener != null)
                listener.onSendClick(editComment.getText().toString());
                editComment.setText("");
                editComment.clearFocus();
                break;
        }
    }

    private void showEmojis() {
        // isShown also requires every ancestor to be visible, so while the bar is hidden this
        // takes the opening branch.
        if (emojiLayout.isShown()) {
            emojiLayout.setVisibility(View.GONE);
            chooseFace.setImageResource(R.drawable.weixiao);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            hideKeyboard();
            try {
                // Blocks the UI thread for 165 ms between hiding the keyboard and showing the
                // panel.
                Thread.sleep(165);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The icon shows a keyboard while the panel is open, since the next tap switches back
            // to typing.
            chooseFace.setImageResource(R.drawable.keyboard);
            emojiLayout.setVisibility(View.VISIBLE);
        }
    }

    public EditText getEditText() {
        return editComment;
    }

    public void setOnSendClickListener(OnSendClickListener l) {
        this.listener = l;
    }

    public interface OnSendClickListener {
        public void onSendClick(String str);
    }
}
