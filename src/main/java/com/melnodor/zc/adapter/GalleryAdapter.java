/*
 * Binds a list of ContentCount entries to banner rows, each showing a half-screen-high image, a
 * title, a location and a circle name. When Config.isbaidu is set, getCount reports one extra row,
 * and getView fills position 0 with a fixed promotional banner and texts, which shifts every data
 * row down by one. Tapping the circle name of a data row opens StarHomeActivity for that entry's
 * CircleId. The caller supplies the image loader, and the display options come from
 * Options.getListOptions6.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.ContentCount;
import com.solderel.libs.utils.ScreenUtils;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.activity.StarHomeActivity;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    List<ContentCount> ADList;
    private LayoutInflater mInflater;
    private int pageWidth;
    private int pageHeight;
    DisplayImageOptions options;
    public ImageLoader imaglod;
    public GalleryAdapter(Context context, List<ContentCount> aDList,ImageLoader imag) {
        mContext = context;
        ADList = aDList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The banner is the full screen width in pixels and half of that high, so a
        // 1080-pixel-wide screen gives a 1080 by 540 banner.
        pageWidth = ScreenUtils.getScreenWidth(mContext);
        pageHeight = pageWidth / 2;
        options = Options.getListOptions6();
        imaglod = imag;

    }

    @Override
    public int getCount() {
        int count = 0;
        // With Config.isbaidu the count is the list size plus the fixed promotional row, so 4
        // entries give 5 rows. A null list gives 0 in both branches, so the extra row does not
        // show then.
        if (Config.isbaidu) {
            if(ADList!=null){
                count = ADList.size() + 1;
            }
        } else {
            if(ADList!=null){
                count = ADList.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        ImageView banner;
        TextView tv_title;
        TextView tv_quan;
        TextView tv_address;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its four views in a ViewHolder tag. A recycled
        // row reuses that tag, so every field below must be set on each call or the previous row's
        // content would remain.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.galleryadapter, parent, false);
            holder.banner = (ImageView) convertView.findViewById(R.id.home_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_quan = (TextView) convertView.findViewById(R.id.tv_quan);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (Config.isbaidu) {
            // Position 0 is the fixed promotional row, which uses a bundled drawable instead of a
            // loaded image.
            if (position == 0) {
                holder.banner.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
                holder.banner.setImageResource(R.drawable.baidudidi2);
                // The listener is cleared because a recycled view may still carry a data row's
                // listener, which would open a circle page from the promotional row.
                holder.tv_quan.setOnClickListener(null);
                holder.tv_title.setText("乐享联手滴滴，送百元打车券!");
                holder.tv_address.setText("在北京");
            	holder.tv_quan.setText("乐享网粉丝圈");

            } else {
                // Data rows are offset by the extra row, so position 3 reads ADList.get(2).
                final ContentCount element = ADList.get(position - 1);
                holder.tv_title.setText(element.Title);
                holder.tv_address.setText("在" + element.LocationText);
                holder.tv_quan.setText(element.CircleName+"粉丝圈");
                holder.banner.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
                // A null or empty Banner shows the bundled xuanzhuan drawable. Otherwise the
                // shared loader fetches the URL into the image view with the list options.
                if (element.Banner != null && !"".equals(element.Banner)) {
                    imaglod.displayImage(""+element.Banner, holder.banner, options);
                } else {
                    holder.banner.setImageResource(R.drawable.xuanzhuan);
                }
                // The listener captures this row's element, so it is replaced on every bind. The
                // CircleId is passed to StarHomeActivity as a String extra named CircleId.
                holder.tv_quan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reports the click to the NBSEventTrace instrumentation before the
						// activity is started.
						NBSEventTrace.onClickEvent(v);
						Intent mIntent = new Intent(mContext, StarHomeActivity.class);
                    	mIntent.putExtra("CircleId", ""+(element.CircleId));
                    	mContext.startActivity(mIntent);
					}
				});
            }
        } else {
            // Without the extra row, positions map directly to list indexes.
            final ContentCount element = ADList.get(position);
            holder.tv_title.setText(element.Title);
            holder.tv_address.setText("在" + element.LocationText);
			holder.tv_quan.setText(element.CircleName+"粉丝圈");
            holder.banner.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, pageHeight));
            if (element.Banner != null && !"".equals(element.Banner)) {
                imaglod.displayImage(""+element.Banner, holder.banner, options);
            } else {
                holder.banner.setImageResource(R.drawable.xuanzhuan);
            }
            holder.tv_quan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent mIntent = new Intent(mContext, StarHomeActivity.class);
                	mIntent.putExtra("CircleId", ""+(element.CircleId));
                	mContext.startActivity(mIntent);
				}
			});
        }


        return convertView;
    }

}
