/*
 * Backs a list of friend requests in which each row shows a nickname, a remark, an avatar and one
 * action button whose label and style come from the request's RequestStatus and VerifyStatus.
 * Tapping the button on an incoming request that is still waiting (status 2, verify 0) starts a
 * worker thread that calls FanFriendRepository.Verify. On success the worker queues a dd record in
 * pendingUpdates and posts mRunnable through mHandler. mRunnable then updates the model, refreshes
 * the row if the same holder still shows it, and sends a refresh_friend_num_status broadcast. The
 * inFlight set links the click and completion sides so that one request cannot be verified twice
 * at once.
 */
package com.melnodor.zc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solderel.app.models.FanFriendRequest;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.FanFriendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class NewFriendsAdapter extends BaseAdapter {
    /**
     * Row data; getCount treats null as empty, but getItem and getView index into it directly, and
     * setDataList swaps the whole reference.
     */
    List<FanFriendRequest> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    private DisplayImageOptions options;
    BaseActivity mActivity;
    private Context mContext;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper; worker
     * threads post mRunnable through it so that list and view changes happen on that thread.
     */
    Handler mHandler;
    /**
     * Thread-safe hand-off from verify threads to mRunnable; each entry carries the holder that
     * was clicked, the list position and an outcome code.
     */
    Queue<dd> pendingUpdates = new LinkedBlockingQueue<>();
    /**
     * Holds requests whose verify call is running or whose result is still queued; Set.add
     * returning false makes a second tap on the same request do nothing until the mark is removed
     * on failure or in mRunnable.
     */
    private final Set<FanFriendRequest> inFlight =
            Collections.newSetFromMap(new ConcurrentHashMap<FanFriendRequest, Boolean>());
    public NewFriendsAdapter(Context context, List<FanFriendRequest> ADList,
                             ImageLoader imaglod) {

        mContext = context;
        this.ADList = ADList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        options = Options.getListOptions2();
        mHandler = new Handler();
      }

    public int getCount() {
        return ADList == null ? 0 : ADList.size();
    }

    public Object getItem(int position) {
        return ADList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public void setDataList(List<FanFriendRequest>  dataList)
    {
        ADList=dataList;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.newfriendsadapter, parent,false);
            holder.tv_jianjie = (TextView)convertView.findViewById(R.id.tv_jianjie);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ImageView = (RoundImage) convertView.findViewById(R.id.iamg);
            holder.but=(Button)convertView.findViewById(R.id.but);

            // The listener is created once per inflated view and survives recycling, so it reads
            // holder1.position at click time instead of capturing the position passed at
            // inflation.
            final ViewHolder holder1=holder;
            holder.but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // 视图复用后取当前绑定的行
                    final int clickedPosition = holder1.position;
                  // Only rows showing the 通过 button qualify; inFlight.add comes last in the &&
                  // chain, so an item is marked only after the status checks pass, and a repeat
                  // tap while pending falls through to the else branch.
                  if(ADList.get(clickedPosition).RequestStatus==2&&ADList.get(clickedPosition).VerifyStatus==0&&inFlight.add(ADList.get(clickedPosition)))
                  {  //更新请求列表 成为好友
                      new Thread()
                      {
                         public void run() {
                             super.run();
                             FanFriendRequest item=ADList.get(clickedPosition);
                             // The blocking network call runs on this worker thread, passing the
                             // friend's passport id and 1.
                             ResultModel.BooleanAPIResult b= FanFriendRepository.Verify(item.FriendPassportId,1);
                             if(b.success)
                             {
                                 dd d=new dd();
                                 d.holder=holder1;
                                 d.position=clickedPosition;
                                 d.status=1;
                                 // The entry must be queued before the post, so that mRunnable
                                 // finds it when it runs.
                                 pendingUpdates.add(d);
                                 mHandler.post(mRunnable);
                             }
                             else
                             {
                                 // On failure the mark is cleared so the user can tap again; the
                                 // model and the button are left unchanged.
                                 inFlight.remove(item);
                             }

                           }
                       }.start();
                  }
                    else {
                      System.out.println("请求错误：");
                  }

                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind so that the click listener and mRunnable know which list
        // position this recycled holder shows now.
        holder.position = position;
        final FanFriendRequest item = ADList.get(position);

        // Combinations not matched below (for example RequestStatus 0) leave the button as the
        // recycled view last had it.
        if(item.RequestStatus==1)
        {
            if (item.VerifyStatus==0)
            {
                holder.but.setText("等待中 ");
                holder.but.setBackground(null);
                holder.but.setTextColor(Color.parseColor("#b9b9b9"));
            }
            else  if (item.VerifyStatus==1)
            {
                holder.but.setText("已添加 ");
                holder.but.setBackground(null);
                holder.but.setTextColor(Color.parseColor("#b9b9b9"));
            }
        }

        else if(item.RequestStatus==2)
        {
            if(item.VerifyStatus==0)  //状态-0-等待验证，1-验证通过
            {
               holder.but.setText("通过");
               holder.but.setTextColor(Color.parseColor("#ffffff"));
               holder.but.setBackgroundResource(R.drawable.bg_purple_button);
            }
            else  if (item.VerifyStatus==1)  //已添加好友 不能再次发送请求
            {
                holder.but.setText("已添加");
                holder.but.setBackground(null);
                holder.but.setTextColor(Color.parseColor("#b9b9b9"));
            }

        }
        holder.tv_jianjie.setText(item.Remark);
        // Prefers FriendNick when it is non-null and non-empty; otherwise NickName is shown.
        holder.tvname.setText((item.FriendNick!=null)&& item.FriendNick.length()!= 0 ?item.FriendNick:item.NickName);
        imaglod.displayImage(item.Avatar, holder.ImageView, options);

        return convertView;
    }

    class ViewHolder {
        TextView tvname,tv_jianjie;
        RoundImage ImageView;
        Button but;
        int position;
    }

    /**
     * Outcome record for mRunnable; status 1 means approved and 2 means rejected, as the switch
     * reads it.
     */
    public class dd{
        public int position;
        public int  status;
        public ViewHolder holder;
    }
   //更新验证状态 异步更新
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Drains every queued result in one pass, so extra posts are harmless because later
            // runs find the queue empty.
            while(pendingUpdates.size()>0) {
                dd d = pendingUpdates.poll();
                int pos=d.position;
                ViewHolder holder=d.holder;
                switch (d.status) {
                    case 1: //通过
                        // The model changes even if the row is off screen, so the next bind
                        // renders it through the VerifyStatus 1 branch.
                        ADList.get(pos).VerifyStatus=1;
                        ADList.get(pos).VerifyStatusText="已通过";
                        // The holder may have been recycled to another row while the request ran,
                        // so its button is touched only if it still shows pos.
                        if (holder.position == pos) {
                        holder.but.setTextColor(Color.parseColor("#a489d6"));
                        holder.but.setText("已添加");
                        holder.but.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2: //拒绝
                        ADList.get(pos).VerifyStatus=1;
                        ADList.get(pos).VerifyStatusText="已拒绝";
                        if (holder.position == pos) {
                        holder.but.setText("已拒绝");
                        holder.but.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }

                // Clears the in-flight mark once the model is updated; when the holder has moved
                // on, notifyDataSetChanged redraws so the row at pos picks up its new state.
                inFlight.remove(ADList.get(pos));
                if (holder.position != pos) {
                    notifyDataSetChanged();
                }

                // Sent once for every processed result.
                Intent in = new Intent();
                in.setAction("refresh_friend_num_status");
                mContext.sendBroadcast(in);
            }
        }

    };
}
