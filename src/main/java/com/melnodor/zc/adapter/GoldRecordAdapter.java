/*
 * Shows a list of AccountGold records, and each row gives the record's creation text, total amount
 * and trade remark. The list can be replaced through setDataList, which refreshes the attached
 * view.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solderel.app.models.AccountGold;
import com.melnodor.zc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoldRecordAdapter extends BaseAdapter {

    private Context mContext;
    List<AccountGold> ADList;
    private LayoutInflater mInflater;
    public ImageLoader imaglod;

    public GoldRecordAdapter(Context context, List<AccountGold> aDList, ImageLoader imag) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imaglod = imag;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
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

    static class ViewHolder {
        TextView tvmingzi;
        TextView tv_red_time;
        TextView tv_red_value;
        TextView tv_circle_name;
    }

    /**
     * Swaps in the new list by reference and asks the attached list to redraw. Later changes made
     * to the same list object need another notify call before they show.
     */
    public void setDataList(List<AccountGold> dataList){
        ADList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The element is read before the view is prepared. The list only asks for positions below
        // getCount, so the list is non-null here.
        final AccountGold element = ADList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myredadapter, parent, false);
            holder.tvmingzi = (TextView) convertView.findViewById(R.id.tvmingzi);
            holder.tv_red_time = (TextView) convertView.findViewById(R.id.tv_red_time);
            holder.tv_red_value = (TextView) convertView.findViewById(R.id.tv_red_value);
            holder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string hands setText a String whatever the field's type. An
        // int value is therefore shown as text rather than taken as a resource id, and a null
        // field appears as the word null.
        holder.tv_red_time.setText(""+element.CreatedText);
        holder.tv_red_value.setText(""+element.TatalPrice);
        holder.tv_circle_name.setText(""+element.TradeRemark);

        return convertView;
    }

}
