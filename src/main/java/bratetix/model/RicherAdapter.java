/*
 * Turns ranking entries into list rows. Each RicherModel is built from one JSON object. getView
 * binds the model at a position into a rank_item layout, and a ViewHolder kept as the view's tag
 * caches the layout's child views. The avatar is loaded by PhotoLoader from an address built from
 * the user id, ranks 1 to 10 get a badge icon, and the description shows the totalcost amount.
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

public class RicherAdapter extends AbsAdapter<RicherAdapter.RicherModel> {

    public RicherAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups run only when a new row is inflated; a recycled convertView already
        // carries its ViewHolder as its tag.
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
        RicherModel model = mList.get(position);

        PhotoLoader.getIntance().bind(ApiHandler.getAvatar(model.mUserId), vh.mAvatarView);
        // Ranks 1 to 10 map to TOP_RES indices 0 to 9, so rank 3 shows TOP_RES[2]. Any other rank
        // clears the icon so that a recycled row does not keep the previous row's badge.
        if (model.mRank <= 10 && model.mRank > 0) {
            vh.mIconView.setImageResource(Resources.TOP_RES[model.mRank - 1]);
        } else {
            vh.mIconView.setImageDrawable(null);
        }
        vh.mNameView.setText(model.mNickName);
        // The price string is put between a fixed label and a unit suffix without being formatted.
        vh.mDescView.setText("送礼：" + model.mPrice + "梦币");
        return convertView;
    }


    public static class RicherModel {
        public int mRank;
        public String mUserId;
        public String mNickName;
        public String mPrice;
        public String mType;

        /**
         * mPrice reads the totalcost key, while ShowerModel reads totalpoint into its field of the
         * same name.
         */
        public RicherModel(JSONObject src) {
            this.mPrice = ApiHandler.parseString(src, "totalcost");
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
