/*
 * Shows one wish and lets the user like, share, comment on or delete it. onCreate works out the
 * wish id (ywId) from the extras, binding a passed HeartHope at once so something shows before the
 * server answers. getDetail then fetches the full wish, and bind() stores it in heartHope and
 * redraws every view from it. Comments are delegated to a WishComments whose onSent re-reads the
 * detail so the counts follow. Like and share do nothing until heartHope is set by a first bind.
 */
package com.melnodor.zc.activity.heartHope;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.view.pullview.NoScrollGridView;
import com.ab.view.pullview.NoScrollListView;
import com.example.facedemo.FaceConversionUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.melnodor.za.login.LoginActivity;
import com.melnodor.zc.Config;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.CommentListAdapter;
import com.melnodor.zc.protocol.HeartHopeProtocol;
import com.melnodor.zc.view.RoundImage;
import com.ralravia.zc.model.ErrorInfo;
import com.ralravia.zc.model.HeartHope;
import com.ralravia.zc.model.Hope;
import com.ralravia.zc.model.UserComment;
import com.ralravia.zc.model.UserInfo;

import java.util.ArrayList;

/**
 * One heart wish: its author, text, pictures, place and time, its likes and comments. The wish
 * comes as a Hope under "Hope", a HeartHope under "HeartHope", or by its id under "id" (with the
 * asking user under "userId"); the full wish is then read from XY/GetXYById. Liking and
 * commenting need a logged-in user. Opened with "show" = "xian" (the user's own wish) it can be
 * deleted; the screen then closes with result code 2.
 */
public class HeartHopeDetailActivity extends AbActivity {
	/** The result code after the wish was deleted. */
	public static final int RESULT_DELETED = 2;

	AbHttpUtil mAbHttpUtil;
	/**
	 * The wish id used by the detail request, liking, deleting and the comment helper.
	 */
	String ywId;
	/**
	 * Null until the first bind(); the like and share handlers check it.
	 */
	HeartHope heartHope;
	RoundImage user_icon;
	TextView txt_name, txt_content, txt_time, txt_loc, txt_like_num, txt_comment_num, btn_delete, btn_send;
	ImageView img_like;
	EditText edit_sendmessage;
	NoScrollGridView gridview;
	NoScrollListView listview;
	CommentListAdapter commentAdapter;
	/**
	 * Created only after ywId is known to be non-empty.
	 */
	WishComments comments;
	/**
	 * Starts empty so the picture grid shows nothing before bind() replaces the array.
	 */
	String[] images = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.hearthope_detail);
		getTitleBar().setTitleText("心愿详情");
		getTitleBar().setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		initViews();

		Intent intent = getIntent();
		// Extras are tried in order: a Hope only supplies the id, a HeartHope is also bound
		// immediately, and otherwise the plain "id" string is used.
		Hope hope = (Hope) intent.getSerializableExtra("Hope");
		HeartHope passed = (HeartHope) intent.getSerializableExtra("HeartHope");
		if (hope != null) {
			ywId = hope.getId();
		} else if (passed != null) {
			ywId = passed.getYWId();
			bind(passed);
		} else {
			ywId = intent.getStringExtra("id");
		}
		// Whether the delete button shows depends only on "show" equalling "xian".
		btn_delete.setVisibility("xian".equals(intent.getStringExtra("show")) ? View.VISIBLE : View.GONE);
		// No id from any source: nothing is requested and the screen closes.
		if (TextUtils.isEmpty(ywId)) {
			Toast.makeText(this, "心愿不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// onSent re-reads the wish so the comment count shown matches the new list.
		comments = new WishComments(this, ywId, commentAdapter, btn_send, edit_sendmessage) {
			@Override
			protected void onSent() {
				getDetail();
			}
		};
		getDetail();
		comments.load();
	}

	void initViews() {
		user_icon = (RoundImage) findViewById(R.id.user_icon);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_loc = (TextView) findViewById(R.id.txt_loc);
		txt_like_num = (TextView) findViewById(R.id.txt_like_num);
		txt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
		img_like = (ImageView) findViewById(R.id.img_like);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		btn_send = (TextView) findViewById(R.id.btn_send);
		edit_sendmessage = (EditText) findViewById(R.id.edit_sendmessage);
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		listview = (NoScrollListView) findViewById(R.id.listview);
		// Starts with an empty list; WishComments hands the adapter its own list on each load.
		commentAdapter = new CommentListAdapter(this, new ArrayList<UserComment>());
		listview.setAdapter(commentAdapter);
		gridview.setAdapter(new BaseAdapter() {
			public int getCount() {
				return images.length;
			}

			public Object getItem(int position) {
				return images[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused only when it is already an ImageView.
				ImageView img = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(HeartHopeDetailActivity.this);
				// default_image shows while the picture loads or if it can't be loaded.
				UrlImageViewHelper.setUrlDrawable(img, images[position], R.drawable.default_image);
				return img;
			}
		});
		findViewById(R.id.lay_btn_like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (heartHope != null && loggedIn()) {
					// The current like state decides the request: an already liked wish is
					// unliked.
					doLike(heartHope.isHasFavorite());
				}
			}
		});
		findViewById(R.id.lay_btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (heartHope != null) {
					setShareUrl(heartHope.getShareUrl(), heartHope.getContent(), heartHope.getResultContent(),
							heartHope.getLogoUrl());
					openController();
				}
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit_sendmessage.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(HeartHopeDetailActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
				} else if (loggedIn()) {
					comments.send(content);
				}
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeHeartHope();
			}
		});
	}

	/** True for a logged-in user; otherwise the login screen opens. */
	boolean loggedIn() {
		if (Config.readUserInfo().isAnonymous()) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	void bind(HeartHope h) {
		heartHope = h;
		txt_name.setText(h.getUName());
		// A null content leaves the previous text in place; otherwise the text goes through
		// FaceConversionUtil to become the expression string.
		if (h.getContent() != null) {
			txt_content.setText(FaceConversionUtil.getInstace().getExpressionString(this, h.getContent()));
		}
		txt_time.setText(h.getCreatedText());
		txt_loc.setText(h.getLoc());
		// The counts are turned into strings, since TextView.setText(int) would read an int as a
		// resource id.
		txt_like_num.setText("" + h.getFavoriteCount());
		txt_comment_num.setText("" + h.getCommentCount());
		img_like.setImageResource(h.isHasFavorite() ? R.drawable.button_like_press : R.drawable.button_like_icon);
		// The avatar is only requested for a non-empty logo URL, so an empty one keeps whatever
		// the view held.
		if (!TextUtils.isEmpty(h.getLogoUrl())) {
			UrlImageViewHelper.setUrlDrawable(user_icon, h.getLogoUrl(), R.drawable.default_image);
		}
		// A null image list becomes an empty array, and the grid is told to re-read it.
		images = h.getImages() == null ? new String[0] : h.getImages();
		((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
	}

	void getDetail() {
		// The "userId" extra wins; without one the current user's id is sent with the wish id.
		String userId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(userId)) {
			userId = Config.readUserInfo().UserId;
		}
		String url = new HeartHopeProtocol().heartHopeDetailGetUri(ywId, userId);
		mAbHttpUtil.get(url, new JsonObjectHttpResponseListener<HeartHope>(HeartHope.class) {
			@Override
			public void onSuccess(int statusCode, HeartHope h, String tag) {
				// A null answer leaves the screen as it is.
				if (h != null) {
					bind(h);
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(HeartHopeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ErrorInfo error) {
				Toast.makeText(HeartHopeDetailActivity.this, "" + error.errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Likes the wish, or takes the like back when isLike; the count of the wish the server answers is shown after. */
	void doLike(final boolean isLike) {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", Config.readUserInfo().UserId);
		params.put("objectId", ywId);
		// isLike true posts XY/Post_NoFavorite and false posts XY/Post_Favorite.
		mAbHttpUtil.post(Config.SNS_SERVER_URI + (isLike ? "XY/Post_NoFavorite" : "XY/Post_Favorite"), params,
				new JsonObjectHttpResponseListener<HeartHope>(HeartHope.class) {
					@Override
					public void onSuccess(int statusCode, HeartHope liked, String tag) {
						// The local like flag flips on any success. The count is taken from the
						// answer only when one came back, otherwise the old count stays. For
						// example, isLike true leaves hasFavorite false.
						heartHope.setHasFavorite(!isLike);
						if (liked != null) {
							heartHope.setFavoriteCount(liked.getFavoriteCount());
						}
						bind(heartHope);
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
					}

					@Override
					public void onError(ErrorInfo error) {
					}
				});
	}

	void removeHeartHope() {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", Config.readUserInfo().getUserId());
		params.put("ywId", ywId);
		mAbHttpUtil.post(Config.SNS_SERVER_URI + "XY/Post_RemoveXY", params,
				new JsonObjectHttpResponseListener<UserInfo>(UserInfo.class) {
					@Override
					public void onSuccess(int statusCode, UserInfo response, String tag) {
						// The result code is set before finish() so it reaches the screen that
						// started this one.
						setResult(RESULT_DELETED);
						finish();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						Toast.makeText(HeartHopeDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(ErrorInfo error) {
						Toast.makeText(HeartHopeDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
					}
				});
	}
}
