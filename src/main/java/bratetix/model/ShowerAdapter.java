/*
 * Builds rows for a second ranking list with the same rank_item layout and binding steps as
 * RicherAdapter. The difference is that the amount comes from totalpoint and a different label is
 * shown. Each ShowerModel comes from one JSON object, and getView reuses a recycled row through
 * the ViewHolder in its tag. It then loads the avatar for the user id, sets a badge for ranks 1 to
 * 10 and fills the name and amount.
 */
package bratetix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apollox.imageloader.PhotoLoader;

import com.melnodor.zc.R;

import bratetix.microy.utils.ApiHandler;

import org.json.JSONObject;

public class ShowerAdapter extends AbsAdapter<ShowerAdapter.ShowerModel> {

    public ShowerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and has its children looked up. Later calls with that view
        // read the cached holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_item, null);
            ViewHolder vh = new ViewHolder();
            vh.mAvatarView = (ImageView) convertView.findViewById(R.id.rank_item_avatar);
            vh.mIconView = (ImageView) convertView.findViewById(R.id.rank_item_icon);
            vh.mNameView = (TextView) convertView.findViewById(R.id.rank_item_name);
            vh.mDescView = (TextView) convertView.findViewById(R.id.rank_item_desc);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        ShowerModel model = mList.get(position);

        PhotoLoader.getIntance().bind(ApiHandler.getAvatar(model.mUserId), vh.mAvatarView);
        // The bounds keep the index inside TOP_RES positions 0 to 9: rank 10 uses TOP_RES[9],
        // while rank 0, a negative rank or rank 11 clears the icon.
        if (model.mRank <= 10 && model.mRank > 0) {
            vh.mIconView.setImageResource(Resources.TOP_RES[model.mRank - 1]);
        } else {
            vh.mIconView.setImageDrawable(null);
        }
        vh.mNameView.setText(model.mNickName);
        // This label differs from RicherAdapter's; the amount is shown as the raw string.
        vh.mDescView.setText("收礼：" + model.mPrice + "梦币");
        return convertView;
    }


    public static class ShowerModel {
        public String mPrice;
        public String mNickName;
        public String mUserId;
        public int mRank;
        public String mType;

        public ShowerModel(JSONObject src) {
            // The amount key here is totalpoint, not the totalcost used by RicherModel.
            this.mPrice = ApiHandler.parseString(src, "totalpoint");
            this.mNickName = ApiHandler.parseString(src, "nickname");
            this.mUserId = ApiHandler.parseString(src, "userid");
            this.mRank = ApiHandler.parseInt(src, "rank");
            this.mType = ApiHandler.parseString(src, "type");
        }
    }

    public static class ViewHolder {
        ImageView mAvatarView;
        ImageView mIconView;
        TextView mNameView;
        TextView mDescView;
    }

}
