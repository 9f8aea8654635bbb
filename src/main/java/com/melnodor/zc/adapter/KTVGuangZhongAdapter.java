/*
 * Backs the list of viewers in a live room and opens a profile popup for a viewer whose avatar is
 * tapped. The list can be replaced whole, or edited one viewer at a time by upsert and removal,
 * which redraw once they pass their null checks. A tap builds the popup through showHeDialog, then
 * loadProfile fetches the profile on a new thread and posts it through mHandler to fill the level
 * and follow button. The popup's follow and homepage buttons read the shared result,
 * dialogPassportId and dialogIsLiked fields, so they do nothing useful until that load has filled
 * them.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderel.app.AppContext;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FollowedFanRepository;
import com.solderel.app.repositories.Video;
import com.solderel.libs.utils.AppUtil;
import com.solderel.libs.utils.ToastUtil;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.HeHomeActivity;
import com.melnodor.zc.activity.KTVActivity;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.MainApplication;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.HeDialog;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import bratetix.microy.utils.ApiHandler;

/**
 * 直播详情界面观众自定义适配器
 */
public class KTVGuangZhongAdapter extends BaseAdapter {

    private Context                          mContext;
    List<ResultModel.RoomUser>               ADList;
    private LayoutInflater                   mInflater;
    public  ImageLoader                      imaglod;
    private BaseActivity                     Bactivity;
    private DisplayImageOptions              options;
    /**
     * Created in the constructor with no looper argument, so it posts to the looper of the thread
     * that built the adapter; every background result goes through it before touching views or
     * toasts.
     */
    private Handler                          mHandler;
    /**
     * Points at a view inside the most recently shown popup and is reassigned by each showHeDialog
     * call.
     */
    TextView                                 tv_lenev;
    Button                                   but_guanzhu;
    AppContext                               contextt;
    /**
     * The popup currently open; loadProfile compares against it to drop a result that belongs to a
     * popup since replaced.
     */
    HeDialog                                 my;
    /**
     * Profile for the current popup; showHeDialog resets it to null, so the follow and homepage
     * buttons stay inert until loadProfile stores a loaded value.
     */
    private ResultModel.ReservationTangkaungListAPIResult                       result;//观众登陆后的
    ResultModel.LongAPIResult lresult4;//关注接口
    ResultModel.BooleanAPIResult lresult5;//取消关注接口
    Random                                   random;//随机数
    /**
     * When true, every avatar request made by getView gets the refresh mode parameter appended.
     */
    boolean                                  isRefreshAvater = false;

    /**
     * Set only when the loaded profile belongs to someone other than the current account; the
     * follow button sends this id, and its success callbacks flip dialogIsLiked.
     */
    long dialogPassportId;
    boolean dialogIsLiked;


    /**
     * Keeps only the context; the list stays null, so getCount reports 0 until setDataList
     * supplies a list.
     */
    public KTVGuangZhongAdapter(Context context) {
        this.mContext = context;
    }

    public KTVGuangZhongAdapter(BaseActivity Bactivity, Context context, List<ResultModel.RoomUser> ADList, ImageLoader imageLoader, boolean isRefreshAvater) {
        this.mContext = context;
        this.ADList = ADList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imageLoader;
        this.Bactivity = Bactivity;
        this.isRefreshAvater = isRefreshAvater;

        this.options = Options.getListOptions2();
        mHandler = new Handler();
        // The current account read from this context decides both the logged-in check and the
        // check for the viewer's own profile.
        contextt = (AppContext) AppContext.getCurrent().getApplicationContext();
        random = new Random(1000);
    }

    @Override
    public int getCount() {
        return ADList == null ? 0 : ADList.size();
    }

    @Override
    public Object getItem(int position) {
        return ADList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the given list by reference, so later upserts and removals change that same list
     * object.
     */
    public void setDataList(List<ResultModel.RoomUser> dataList) {
        ADList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Upsert: a null item or one without a userid is ignored; otherwise the first matching entry
     * is replaced in place, or the item is appended at the end.
     */
    public void setDataList(ResultModel.RoomUser item) {
        if (item == null || item.userid == null) return;
        if (ADList == null) ADList = new ArrayList<>();

        int idx = -1;
        for (int i = 0; i < ADList.size(); i++) {
            ResultModel.RoomUser o = ADList.get(i);
            // An entry with userid "0" matches on usernumber; for example, with entries {userid
            // "0", usernumber "A"} and {userid "7"}, an item {userid "9", usernumber "A"} replaces
            // index 0, while an item {userid "7"} replaces index 1.
            if ((o.userid.equals("0")) && o.usernumber.equals(item.usernumber)) {
                idx = i;
                break;
            } else if (o.userid.equals(item.userid)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            ADList.set(idx, item);
        } else {
            ADList.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Scans in order and removes the first entry whose usernumber or userid matches; only one
     * entry is removed even if several match.
     */
    public void removeItem(String userid, String usernumber) {
        if (ADList == null) return;

        int idx = -1;
        for (int i = 0; i < ADList.size(); i++) {
            ResultModel.RoomUser o = ADList.get(i);
            if (o.usernumber.equals(usernumber)) {
                idx = i;
                break;
            } else if (o.userid.equals(userid)) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            ADList.remove(idx);
        }

        // Runs even when nothing matched, so every call past the null check causes a redraw.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultModel.RoomUser element = ADList.get(position);       //根据适配器中的某一行返回一个对象

        ViewHolder holder = null;                                  //新建一个holder
        if (convertView == null) {
            holder = new ViewHolder();                             //把holder绑定视图
            convertView = mInflater.inflate(R.layout.ktvguangzhongadapter, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imag_icon = (RoundImage) convertView.findViewById(R.id.imag_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();           //返回该视图的Tag的控件,Tag中保存了holder控件
        }

        holder.tv_name.setText(element.nickname);
        // The avatar URL is derived from the row's userid, not carried on the RoomUser itself.
        String avatar = ApiHandler.getAvatar(element.userid);//加载图片
        if (isRefreshAvater) {
            avatar += "&mode=refresh";
        }
        imaglod.displayImage(avatar, holder.imag_icon, options);
        // The listener is reattached on every bind so that a recycled row opens the popup for its
        // current element, not the one it was first inflated for.
        holder.imag_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isNetworkAvailable(mContext)) {
                    // A PassportId of 0 is treated as not logged in and gets the log-in toast
                    // instead of a popup.
                    if(contextt.getCurrentAccount().PassportId!=0) {
                        // Rows with userid "0" never open a popup.
                        if (!element.userid.equals("0")) {
                            if (!SolderelUtils.isFastDoubleClick()) {
                                // showHeDialog must run before loadProfile. It assigns my,
                                // tv_lenev and but_guanzhu, and the load's callback writes to
                                // those fields.
                                showHeDialog(element);
                                loadProfile(element.userid);
                            }
                        }
                    }else{
                        ToastUtil.showShortToast(mContext,"请先登陆");
                    }
                } else {
                    ToastUtil.showShortToast(mContext, "请检查网络");
                }
            }
        });
        return convertView;
    }

    private void loadProfile(final String userid) {
        // Captures the popup open at call time; the posted callback uses it to tell whether a
        // newer popup has replaced it in the meantime.
        final HeDialog dialog = my;
        new  Thread(){
            @Override
            public void run() {
                super.run();
                // Blocking fetch, which is why it runs on a new thread instead of the handler's
                // thread.
                final ResultModel.ReservationTangkaungListAPIResult loaded = Video.GetTangkaungAPIResultList(userid);
                // A null result closes the popup that was just opened and posts a please-wait
                // toast.
                if(loaded == null){
                    dialog.dismiss();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(mContext, "正在加载数据,请稍后");
                        }
                    });
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The room's loading indicator is hidden before the staleness check,
                            // so it goes away even when the result is discarded.
                            KTVActivity.loading.setVisibility(View.GONE);
                            // If the user opened another popup before this load finished, the
                            // result is dropped, leaving the newer popup's result and views
                            // untouched.
                            if (dialog != my) return;
                            result = loaded;
                            if(result!=null) {
                                if (result.success) {
                                    if (result.data != null) {
                                        // For the viewer's own profile the level, button text and
                                        // dialog ids are left as they were, and the follow button
                                        // later shows the cannot-follow-self toast.
                                        if (result.data.PassportId != contextt.getCurrentAccount().PassportId) {
                                            tv_lenev.setText(result.data.Levels);//等级
                                            if (result.data.IsLiked) {
                                                but_guanzhu.setText("取消关注");
                                            } else {
                                                but_guanzhu.setText("关注");
                                            }
                                            dialogPassportId = result.data.PassportId;
                                            dialogIsLiked = result.data.IsLiked;
                                        }
                                    }
                                } else {
                                    ToastUtil.showLongToast(mContext,result.message);
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }

    class ViewHolder {
        RoundImage imag_icon;
        TextView tv_name;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 1.5, 260dp gives 390 +
     * 0.5 = 390.5, which becomes 390.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //直播间个人弹窗
    private void showHeDialog(final ResultModel.RoomUser user) {
        // A fresh dialog per tap, sized to the full system width by 260dp, centered, with the
        // background dimmed to half.
        my = new HeDialog(mContext);
        // Cleared here so a previous viewer's profile cannot drive this popup's buttons before its
        // own load arrives.
        result = null;
        Window window = my.getWindow();
        WindowManager m = Bactivity.getWindowManager();
        m.getDefaultDisplay();
        window.setLayout(MainApplication.systemWidth, dip2px(mContext, 260));
        window.setGravity(Gravity.CENTER);
        Window mWindow = window;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.5f;
        mWindow.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimationDialog);
        my.setCancelable(true);

        RoundImage imag_icon = (RoundImage) window.findViewById(R.id.imag_icon);
        TextView tv_name = (TextView) window.findViewById(R.id.tv_name);//昵称
        ImageView imag_sex = (ImageView) window.findViewById(R.id.imag_sex);//性别
        tv_lenev = (TextView) window.findViewById(R.id.tv_lenev);//级别
        but_guanzhu = (Button) window.findViewById(R.id.but_guanzhu);//关注取消关注
        Button but_hezhuye = (Button) window.findViewById(R.id.but_hezhuye);//进入个人主页
        ImageView imag_cha = (ImageView) window.findViewById(R.id.imag_cha);
        tv_name.setText(user.nickname);//昵称
        imaglod.displayImage("http://media.example/apis/avatar.php?uid=" + user.userid, imag_icon, options);//头像
        //性别
        if (user.gender.equals("男")) {
            imag_sex.setImageResource(R.drawable.icon_sex_man);
        } else {
            imag_sex.setImageResource(R.drawable.icon_sex_woman);
        }

        but_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a successful profile with data has loaded for this popup.
                if (result != null && result.success) {
                    if (result.data != null) {
                        if (result.data.PassportId != contextt.getCurrentAccount().PassportId) {
                            // Follows or unfollows depending on dialogIsLiked, which starts from
                            // the loaded profile and is flipped by each successful call.
                            if (!dialogIsLiked) {
                                //关注;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        // Runs on a new thread, stores the reply in lresult4 and
                                        // posts back through mHandler to update the button and
                                        // show a toast.
                                        lresult4 = FollowedFanRepository.Set(dialogPassportId);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A follow counts as successful only when the reply
                                                // reports success and carries non-null data;
                                                // otherwise the server's message is shown.
                                                if (lresult4.success && lresult4.data != null) {
                                                    but_guanzhu.setText("取消关注");
                                                    ToastUtil.showLongToast(mContext, "关注成功");
                                                    dialogIsLiked=true;
                                                } else {
                                                    ToastUtil.showLongToast(mContext,lresult4.message);
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            } else {
                                //取消关注
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        // Same thread-and-post pattern as following, with the
                                        // reply stored in lresult5.
                                        lresult5 = FollowedFanRepository.Cancel(dialogPassportId);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Unlike following, success here also needs the
                                                // returned boolean data to be true.
                                                if (lresult5.success && lresult5.data) {
                                                    but_guanzhu.setText("关注");
                                                    dialogIsLiked=false;
                                                } else {
                                                    ToastUtil.showLongToast(mContext,lresult5.message);
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            }
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLongToast(mContext, "不能关注自己");
                                }
                            });
                        }
                    }
                }
            }
        });
        // Opens the homepage for the loaded profile's owner, or for the current account when the
        // popup shows its own profile; either way the popup closes after starting the activity.
        but_hezhuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a profile with data has loaded.
                if (result != null && result.data != null) {
                    if (result.data.PassportId != contextt.getCurrentAccount().PassportId) {
                        Intent mIntent = new Intent(mContext, HeHomeActivity.class);
                        mIntent.putExtra("passpordId", dialogPassportId);
                        mContext.startActivity(mIntent);
                        my.dismiss();
                    } else {
                        Intent mIntent = new Intent(mContext, HeHomeActivity.class);
                        mIntent.putExtra("passpordId", contextt.getCurrentAccount().PassportId);
                        mContext.startActivity(mIntent);
                        my.dismiss();
                    }
                }
            }
        });
        imag_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my.dismiss();
            }
        });
        my.show();
    }
}
