package bratetix.model;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters over one model type: holds the context and the rows; subclasses
 * build each row in getView.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public AbsAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<T>();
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
}
