/*
 * Feeds a chat ListView from an in-memory list of message entries, each tagged as from the other
 * party or from the local user. The tag selects both the row layout and whose avatar is shown: the
 * other party's id or the local user's id, as set through setIds. Each row's text passes through
 * msgFormat, which replaces face tokens with inline drawable images. Entries are only appended,
 * and the list refreshes once the caller notifies the adapter.
 */
package bratetix.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bratetix.microy.utils.ApiHandler;

public class ChatAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgEntity> mList;
    /**
     * Matches tokens such as "[face12]": a literal bracket, "face", one or more digits, and a
     * closing bracket.
     */
    private Pattern mFacePattern;

    /**
     * ListView requires every value from getItemViewType to lie in [0, MSG_TYPE_COUNT), so
     * mMsgType must be MSG_TO or MSG_SELF.
     */
    public static final int MSG_TYPE_COUNT = 2;
    public static final int MSG_TO = 0;
    public static final int MSG_SELF = 1;

    private String mToId;
    private String mSelfId;

    public static class MsgEntity {
        public String mAvatar;
        public String mMessage;
        public int mMsgType;
    }

    public ChatAdapter(Context context){
        mContext = context;
        mList = new ArrayList<MsgEntity>();
        mFacePattern = Pattern.compile("\\[face\\d+\\]");
    }

    /**
     * Call this before rows are drawn, because getView passes these ids to ApiHandler.getAvatar.
     */
    public void setIds(String self, String to) {
        mSelfId = self;
        mToId = to;
    }

    /**
     * Appending does not notify observers, so the caller triggers notifyDataSetChanged to show the
     * new entry.
     */
    public void add(MsgEntity entity) {
        mList.add(entity);
    }

    @Override
    public int getItemViewType(int pos) {
        // Returning the message type makes ListView recycle only rows of the same layout, so the
        // ids found in getView match the convertView.
        return mList.get(pos).mMsgType;
    }

    @Override
    public int getViewTypeCount() {
        return MSG_TYPE_COUNT;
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
        MsgEntity entity = mList.get(position);
        ViewHolder holder;
        // Holder lookups happen only on inflation. Recycled views already carry their holder as a
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            if (entity.mMsgType == MSG_TO) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.chat_to, null);
                holder.mAvatarView = (ImageView) view
                        .findViewById(R.id.chat_to_avatar);
                holder.mMsgView = (TextView) view
                        .findViewById(R.id.chat_to_message);
            } else {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.chat_from, null);
                holder.mAvatarView = (ImageView) view
                        .findViewById(R.id.chat_from_avatar);
                holder.mMsgView = (TextView) view
                        .findViewById(R.id.chat_from_message);
            }
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();

        // An incoming row (MSG_TO) shows the other party's avatar, and every other row shows the
        // local user's.
        String avatar = ApiHandler.getAvatar(
                entity.mMsgType == MSG_TO ? mToId : mSelfId);
        PhotoLoader.getIntance().bind(avatar, holder.mAvatarView);
        holder.mMsgView.setText(msgFormat(entity.mMessage));

        return view;
    }

    /**
     * For "hi[face3]" the matcher finds "[face3]" at 2..9, strips the brackets to "face3", and
     * looks up a drawable by that name. A nonzero id puts an ImageSpan over those 7 characters. An
     * id of 0 means no such drawable exists, so the token stays as plain text.
     */
    private SpannableString msgFormat(String msg) {
        SpannableString ss = new SpannableString(msg);
        Matcher matcher = mFacePattern.matcher(msg);
        while (matcher.find()) {
            String m = matcher.group();
            int id = mContext.getResources().getIdentifier(
                    m.substring(1, m.length() - 1), "drawable",
                    mContext.getPackageName());
            if (id == 0) {
                continue;
            }
            ImageSpan icon = new ImageSpan(mContext, id);
            ss.setSpan(icon, matcher.start(), matcher.end(), 0);
        }
        return ss;
    }

    public static class ViewHolder {
        ImageView mAvatarView;
        TextView mMsgView;
    }
}
