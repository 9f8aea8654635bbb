/*
 * Shows gift definitions in a grid, one cell per gift with its image, name and price. Images load
 * through the ImageLoader passed in, using the display options from Options.getListOptions3(). set
 * swaps in a new list and refreshes the grid right away.
 */
package bratetix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.global.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<PresentAdapter.Gift> mList;
    private DisplayImageOptions options;
    public ImageLoader imaglod;
    public GiftGridAdapter(Context context, ImageLoader imaglod) {
        mContext = context;
        mList = new ArrayList<PresentAdapter.Gift>();
        this.imaglod = imaglod;
        options = Options.getListOptions3();
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes to that list show on
     * the next refresh.
     */
    public void set(List<PresentAdapter.Gift> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresentAdapter.Gift gift = mList.get(position);
        // A fresh cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.gift_grid, null);
            ImageView image = (ImageView) view.findViewById(R.id.gift_grid_image);
            // The image loads asynchronously into the new cell.
            imaglod.displayImage(gift.mResUrl, image,options);
            TextView name = (TextView) view.findViewById(R.id.gift_grid_name);
            name.setText(gift.mName);
            TextView price = (TextView) view.findViewById(R.id.gift_grid_price);
            price.setText("梦币：" + gift.mPrice);
        return view;
    }
}
