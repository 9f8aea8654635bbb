/*
 * Lists received-gift records in rows. GiftModel holds one record, read from a JSON object field
 * by field. getView looks up the gift's definition with Resources.getGiftById to get its image and
 * name, and fills the rest of each row from the record itself. The list and context come from
 * AbsAdapter.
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

/**
 * Uses the inherited mContext and mList; only the row binding is defined here.
 */
public class GiftAdapter extends AbsAdapter<GiftAdapter.GiftModel> {

    public static class GiftModel {
        public String mId;
        public String mGiftId;
        public String mGiftCount;
        public String mPrice;
        public String mFromUserId;
        public String mToUserId;
        public String mTime;
        public String mSendTime;
        public String mNickName;
        /**
         * Every field is read as a string through ApiHandler.parseString. The count and price are
         * kept as text and shown verbatim.
         */
        public GiftModel(JSONObject src) {
            mId = ApiHandler.parseString(src, "id");
            mGiftId = ApiHandler.parseString(src, "giftid");
            mGiftCount = ApiHandler.parseString(src, "giftnum");
            mFromUserId = ApiHandler.parseString(src, "fromuserid");
            mToUserId = ApiHandler.parseString(src, "touserid");
            mTime = ApiHandler.parseString(src, "ts");
            mSendTime = ApiHandler.parseString(src, "sendtime");
            mPrice = ApiHandler.parseString(src, "totalprice");
            mNickName = ApiHandler.parseString(src, "nickname");
        }
    }

    public static class ViewHolder {
        ImageView mIconView;
        TextView mNameView;
        TextView mDescView;
        TextView mTimeView;
    }

    public GiftAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.gift_item,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.mIconView = (ImageView) view
                    .findViewById(R.id.gift_item_gift);
            holder.mNameView = (TextView) view.findViewById(R.id.gift_item_name);
            holder.mDescView = (TextView) view
                    .findViewById(R.id.gift_item_desc);
            holder.mTimeView = (TextView) view
                    .findViewById(R.id.gift_item_time);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        GiftModel model = mList.get(position);
        // Returns null until Resources.InitGift has loaded the catalog, or when the id is not in
        // it.
        PresentAdapter.Gift g = Resources.getGiftById(model.mGiftId);
        if (g != null) {
            PhotoLoader.getIntance().bind(g.mResUrl, holder.mIconView);
        } else {
            // Clearing the image keeps a recycled row from showing the previous gift's icon.
            holder.mIconView.setImageDrawable(null);
        }
        // Without a known gift the name part is empty, so the text ends right after "赠送". With
        // nickname "A" and gift "Rose" it reads "A赠送Rose".
        holder.mNameView.setText(model.mNickName+"赠送"+(g != null ? g.mName : ""));
        // For count "3" and price "30" this shows "数量：3个 价值：30梦币".
        holder.mDescView.setText("数量：" + model.mGiftCount + "个 价值："
                + model.mPrice +"梦币");

        holder.mTimeView.setText(model.mSendTime);
        return view;
    }
}
