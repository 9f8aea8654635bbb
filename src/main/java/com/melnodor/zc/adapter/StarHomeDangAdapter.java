/*
 * Turns a list of ADinfo records into rows that show a title and an id string. A group header is
 * shown only where a row's title differs from the row above, so runs of equal titles form one
 * section. getView reuses recycled rows through a ViewHolder kept as the view tag, and setDataList
 * swaps the backing list and redraws. A private dialog builder offers four tip choices. The field
 * who is shared between the choice listeners and the confirm listener, and the confirm button
 * shows a toast for the last choice made.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderel.app.models.ADinfo;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.view.DaShangDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StarHomeDangAdapter extends BaseAdapter {
    List<ADinfo> ADList;
    private Context mContext;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;
    BaseActivity mActivity;
    /**
     * Holds the tip choice: 0 means nothing picked, and 1 to 4 are set by the four choice buttons.
     * It lives on the adapter rather than the dialog, so it keeps its value from one dialog to the
     * next.
     */
    int who=0;
    /**
     * The activity is kept only for its window and default display, which the tip dialog uses for
     * sizing; the context inflates rows and shows toasts.
     */
    public StarHomeDangAdapter(BaseActivity activity, Context context, List<ADinfo> ADList, ImageLoader imaglod) {
        mContext = context;
        this.ADList = ADList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imaglod = imaglod;
        mActivity=activity;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of calling into a
        // missing list.
        return ADList == null ? 0 : ADList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the list view only asks for positions from 0 to getCount() - 1.
        return ADList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataList(List<ADinfo> dataList) {

        // The caller's list reference is stored as is, so later changes the caller makes to that
        // list show up on the next redraw.
        this.ADList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final ADinfo entity = ADList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params,
            // while leaving the attaching to the list view.
            convertView = mInflater.inflate(R.layout.starhomedangadapter, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
            holder.relatitile=(RelativeLayout) convertView.findViewById(R.id.relatitile);
            holder.relacontext=(RelativeLayout) convertView.findViewById(R.id.relacontext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(entity.getTitle());
        // The content field shows the entry's ZCId string rather than a separate body text.
        holder.tv_content.setText(entity.getZCId());
        // 标题与上一条不同时才显示分组标题
        if(position == 0){
            holder.relatitile.setVisibility(View.VISIBLE);
        }else if (position < getCount() && !(ADList.get(position).getTitle().equals(ADList.get(position - 1).getTitle()))) {
            holder.relatitile.setVisibility(View.VISIBLE);
        } else {
            holder.relatitile.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title,tv_content;
        RelativeLayout relatitile,relacontext;
    }

    /**
     * Stretches the activity window to the display's full size, then makes the dialog full width
     * and 200 dp tall, centered and animated. The four choice buttons and the confirm button are
     * wired to the shared who field.
     */
    private void dashangdialog() {
        DaShangDialog dialog = new DaShangDialog(mContext);
        Window window = dialog.getWindow();
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mActivity.getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        mActivity.getWindow().setAttributes(p);
        // 200 dp is converted to pixels so the dialog keeps the same physical height on screens of
        // any density.
        int px = ScreenUtils.dip2px(mContext, 200);
        window.setLayout(p.width, px);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimationDialog);
        dialog.setCancelable(true);



        // The buttons are looked up through the dialog's window and held in final locals, so the
        // anonymous listeners below can capture them.
        final RadioButton radio1 = (RadioButton) dialog.getWindow()
                .findViewById(R.id.radio1);
        final RadioButton radio2 = (RadioButton) dialog.getWindow()
                .findViewById(R.id.radio2);
        final RadioButton radio3 = (RadioButton) dialog.getWindow()
                .findViewById(R.id.radio3);
        final RadioButton radio4 = (RadioButton) dialog.getWindow()
                .findViewById(R.id.radio4);
       Button butsure=(Button)dialog.getWindow().findViewById(R.id.butsure);

        // Each choice listener paints its own button with the pressed drawable and the other three
        // with the normal one. This keeps exactly one button looking selected, and the listener
        // then records its number in who.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                radio1.setBackgroundResource(R.drawable.radio_pres);
                radio2.setBackgroundResource(R.drawable.radio);
                radio3.setBackgroundResource(R.drawable.radio);
                radio4.setBackgroundResource(R.drawable.radio);
                who=1;
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                radio1.setBackgroundResource(R.drawable.radio);
                radio2.setBackgroundResource(R.drawable.radio_pres);
                radio3.setBackgroundResource(R.drawable.radio);
                radio4.setBackgroundResource(R.drawable.radio);
                who=2;
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                radio1.setBackgroundResource(R.drawable.radio);
                radio3.setBackgroundResource(R.drawable.radio_pres);
                radio2.setBackgroundResource(R.drawable.radio);
                radio4.setBackgroundResource(R.drawable.radio);
                who=3;
            }
        });
        radio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                radio1.setBackgroundResource(R.drawable.radio);
                radio4.setBackgroundResource(R.drawable.radio_pres);
                radio2.setBackgroundResource(R.drawable.radio);
                radio3.setBackgroundResource(R.drawable.radio);
                who=4;
            }
        });
        // The confirm button maps who 1, 2, 3 or 4 to a toast for 10, 20, 30 or 40 coins; when who
        // is 0 nothing is shown. The dialog is not dismissed here, so only a cancel closes it.
        butsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(1 ==who){
                    Toast.makeText(mContext,"你打赏了10金币",Toast.LENGTH_SHORT).show();
                }else if(2 ==who){
                    Toast.makeText(mContext,"你打赏了20金币",Toast.LENGTH_SHORT).show();
                }else if (3 ==who){
                    Toast.makeText(mContext,"你打赏了30金币",Toast.LENGTH_SHORT).show();
                }else if (4==who){
                    Toast.makeText(mContext,"你打赏了40金币",Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

}
