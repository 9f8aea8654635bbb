/*
 * Shows entries with a user and a room as list rows. Each VodModel is filled from one JSON object.
 * getView binds the model at a position into a vod_item layout that has an avatar, a name line and
 * a text line. A ViewHolder stored as the view's tag lets recycled rows skip the child lookups.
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

public class VodAdapter extends AbsAdapter<VodAdapter.VodModel> {

    public VodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The vod_item layout has no rank icon, so this holder caches only three views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_item, null);
            ViewHolder vh = new ViewHolder();
            vh.mAvatarView = (ImageView) convertView.findViewById(R.id.vod_item_avatar);
            vh.mNameView = (TextView) convertView.findViewById(R.id.vod_item_name);
            vh.mDescView = (TextView) convertView.findViewById(R.id.vod_item_words);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        VodModel model = mList.get(position);

        PhotoLoader.getIntance().bind(ApiHandler.getAvatar(model.mUserId), vh.mAvatarView);
        // The name line joins the nickname and the room number read from the roomno key, with a
        // label between them.
        vh.mNameView.setText(model.mNickName + "  包房号码:" + model.mRoomname);
        vh.mDescView.setText(model.mWords);
        return convertView;
    }


    public static class VodModel {
        public String mRoomname;
        public String mNickName;
        public String mUserId;
        public String mWords;
        public String mDate;

        /**
         * mDate is filled from the ts key, but getView does not display it.
         */
        public VodModel(JSONObject src) {
            this.mRoomname = ApiHandler.parseString(src, "roomno");
            this.mNickName = ApiHandler.parseString(src, "nickname");
            this.mUserId = ApiHandler.parseString(src, "userid");
            this.mWords = ApiHandler.parseString(src, "words");
            this.mDate = ApiHandler.parseString(src, "ts");
        }
    }

    public static class ViewHolder {
        ImageView mAvatarView;
        TextView mNameView;
        TextView mDescView;
    }

}
