/*
 * Lists KTV venues as rows of cover image, name and distance, backed by a list of KTVModel. Rows
 * reuse recycled views through a tagged holder. Covers load through PhotoLoader, and distance is
 * formatted with the distance_format string resource.
 */
package bratetix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apollox.imageloader.PhotoLoader;

import com.melnodor.zc.R;

import java.util.ArrayList;
import java.util.List;

public class KTVAdapter extends BaseAdapter {

    private static class ViewHolder {
        ImageView mCoverView;
        TextView mNameView;
        TextView mDistanceView;
    }

    private Context mContext;
    private List<KTVModel> mList;

    public KTVAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<KTVModel>();
    }

    /**
     * The list reference is replaced without notifying observers, so the visible rows change only
     * once the adapter is notified.
     */
    public void set(List<KTVModel> list) {
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ktvlist_item,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.mCoverView = (ImageView) view
                    .findViewById(R.id.ktvlist_item_cover);
            holder.mNameView = (TextView) view
                    .findViewById(R.id.ktvlist_item_name);
            holder.mDistanceView = (TextView) view
                    .findViewById(R.id.ktvlist_item_distance);
            // Tagging the holder lets recycled rows skip findViewById on later calls.
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        KTVModel model = mList.get(position);
        PhotoLoader.getIntance().bind(model.mCoverUrl, holder.mCoverView);
        holder.mNameView.setText(model.mName);
        // mDistance is a double, so distance_format must hold a floating-point conversion such as
        // %.1f. %d would throw IllegalFormatConversionException.
        holder.mDistanceView.setText(String.format(
                mContext.getString(R.string.distance_format),
                model.mDistance));
        return view;
    }
}
