/*
 * Shows the signed-in account's profile and sends each change the user makes to the server.
 * Nickname, gender and birthday go through change(): a Change's send() runs on a new worker
 * thread. Its result is posted back through the handler, and only a non-null result lets keep()
 * edit the current account, which is then stored and redrawn. The avatar takes its own path: a
 * gallery pick returns to onActivityResult, which scales the picture on the main thread. It then
 * uploads it as Base64 on a worker thread and redraws from the account on success.
 */
package com.melnodor.zc.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.Options;
import com.melnodor.zc.view.RoundImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderel.app.AppContext;
import com.solderel.app.models.AnonymousAccount;
import com.solderel.app.modules.UserAuthentication;
import com.solderel.app.repositories.AccountRepository;
import com.solderel.libs.utils.BitmapUtils;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * My profile: the signed-in account's avatar, nickname, gender and birthday, each changed on the
 * server when tapped (a picture from the gallery, a name, 女/男, a date). A change the server takes
 * is kept in the cached account.
 */
public class MyDatumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the gallery pick started by the
	 * avatar row.
	 */
	private static final int REQUEST_AVATAR = 1;
	/** The longest side of an avatar sent to the server. */
	private static final int AVATAR_SIZE = 300;

	private RoundImage userIcon;
	private TextView nickname, gender, birthday;
	/**
	 * Created in onCreate on the main thread, so the runnables the worker threads post to it run
	 * on the main thread, where the views may be touched.
	 */
	private Handler handler;
	private UserAuthentication authentication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydatumlayout);
		handler = new Handler();
		authentication = AppContext.getCurrent().getUserAuthentication();
		((TextView) findViewById(R.id.title)).setText("我的资料");
		userIcon = (RoundImage) findViewById(R.id.user_icon);
		nickname = (TextView) findViewById(R.id.tv_nickname);
		gender = (TextView) findViewById(R.id.tv_gender);
		birthday = (TextView) findViewById(R.id.tv_birthday);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rela_avatar).setOnClickListener(this);
		findViewById(R.id.rela_nickname).setOnClickListener(this);
		findViewById(R.id.rela_gender).setOnClickListener(this);
		findViewById(R.id.rela_birthday).setOnClickListener(this);
		// Fills the views once here; every accepted change and avatar upload calls showAccount
		// again.
		showAccount();
	}

	private void showAccount() {
		// Reads the current account afresh on every call, so the views follow whatever was last
		// stored through the authentication module.
		AnonymousAccount account = authentication.getCurrentAccount();
		ImageLoader.getInstance().displayImage(account.Avatar, userIcon, Options.getListImageOptions());
		nickname.setText(account.NickName);
		// Gender 0 shows 女 and every other value 男; the gender dialog stores the chosen item
		// index, 女 as 0 and 男 as 1.
		gender.setText(account.Gender == 0 ? "女" : "男");
		birthday.setText(account.Birthdate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.rela_avatar:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_AVATAR);
			break;
		case R.id.rela_nickname:
			final EditText edit = new EditText(this);
			edit.setText(nickname.getText());
			new AlertDialog.Builder(this).setTitle("修改昵称").setView(edit)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Trimmed so a name of only spaces counts as empty; it is refused with
							// a toast before any request is made.
							final String name = edit.getText().toString().trim();
							if (name.length() == 0) {
								showToast("请输入昵称");
								return;
							}
							change(new Change() {
								String send() {
									return AccountRepository.ChangeNickname(name);
								}

								void keep(AnonymousAccount account) {
									account.NickName = name;
								}
							});
						}
					}).show();
			break;
		case R.id.rela_gender:
			new AlertDialog.Builder(this).setTitle("修改性别")
					.setItems(new String[] { "女", "男" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, final int which) {
							change(new Change() {
								String send() {
									// The gender goes to the server as the item index in text, "0"
									// or "1", and the same index is what keep() stores.
									return AccountRepository.ChangeGender(String.valueOf(which));
								}

								void keep(AnonymousAccount account) {
									account.Gender = which;
								}
							});
						}
					}).show();
			break;
		case R.id.rela_birthday:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months run from 0, hence month + 1; Locale.US keeps the digits
					// ASCII. For example year 1998, month 4, day 7 gives "1998-05-07".
					final String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
					change(new Change() {
						String send() {
							return AccountRepository.ChangeBirth(date);
						}

						void keep(AnonymousAccount account) {
							account.Birthdate = date;
						}
					});
				}
			}, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}

	/** One profile change: the request (null when refused) and what the account keeps of it. */
	private abstract static class Change {
		/**
		 * Runs on the worker thread; returns the server's answer, and null means the change was
		 * refused.
		 */
		abstract String send();

		/**
		 * Runs on the main thread, and only after send() returned non-null.
		 */
		abstract void keep(AnonymousAccount account);
	}

	/**
	 * Network work stays off the main thread, while the views and the account are only touched in
	 * the posted runnable. There keep, UpdateAccount and showAccount run in that order so the
	 * redrawn views show the stored value.
	 */
	private void change(final Change change) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = change.send();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							showToast("修改失败");
							return;
						}
						AnonymousAccount account = authentication.getCurrentAccount();
						change.keep(account);
						authentication.UpdateAccount(account);
						showAccount();
						showToast("修改成功");
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancelled pick or a result without data is ignored.
		if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null) {
			return;
		}
		// Decoding and scaling happen here on the main thread, before the upload thread starts.
		final Bitmap picture = readPicture(data.getData());
		if (picture == null) {
			showToast("无法读取图片");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The scaled bitmap is sent as Base64; a null answer means the upload failed.
				final String avatar = authentication.changeAvatar(BitmapUtils.bitmapToBase64(picture));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (avatar == null) {
							showToast("头像上传失败");
						} else {
							showAccount();
						}
					}
				});
			}
		}).start();
	}

	/** The picture at uri scaled down to at most AVATAR_SIZE a side, or null. */
	private Bitmap readPicture(Uri uri) {
		// Any exception while opening or decoding, including a null uri, ends in null, and the
		// caller shows a toast.
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			// The scale is capped at 1 so small pictures are not enlarged. For 1200×800, 300/1200
			// = 0.25 gives 300×200, while 200×100 keeps scale 1.
			float scale = Math.min(1f, (float) AVATAR_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			// Math.max(1, …) keeps each side at least one pixel: 3000×2 scales to 300×0.2, which
			// becomes 300×1.
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		} catch (Exception e) {
			return null;
		}
	}
}
