/*
 * Searches circles by the typed text and lists the results, with a separate button that opens
 * circle creation. A search runs on a background thread through CircleRepository.Search, posts
 * back via mHandler, and is shown by runnableUi. The latest result is kept in sresult. onResume
 * repeats the search whenever the field holds text, so returning to the screen refreshes the list.
 */
package com.melnodor.zc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderel.app.models.Circle;
import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.CircleRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.adapter.SousuoAdapter;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SousuoActivity extends BaseActivity implements View.OnClickListener{
	private Handler mHandler;
	private TextView right_text;
	private TextView back;
	private Context mContext;
	private BaseActivity mActivity;

	private EditText edittext;
	private Button but;
	private ResultModel.CircleListAPIResult sresult;
	public ImageLoader imageLoader;
	private SousuoAdapter adapter;
	private List<Circle> list;
	private ListView listview;
	private RelativeLayout rela1;
	/**
	 * Incremented for each search started. A finished search is applied only if the counter still
	 * holds the value it took at start; for example, if searches 1 and 2 are started and 1 returns
	 * last, 1 != 2, so it is dropped.
	 */
	private int searchSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuolayout);
		mContext = this;
		mActivity = this;

		// The ImageLoader singleton is initialised with default settings before any adapter
		// receives it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		  // Created in onCreate on the main thread, so runnables posted to it run on the UI
		  // thread.
		  mHandler = new Handler();
		initview();
	}
	
	private void initview() {
		edittext=(EditText) findViewById(R.id.edittext);
		 rela1 = (RelativeLayout) findViewById(R.id.rela1);
		but=(Button) findViewById(R.id.but);
		listview=(ListView) findViewById(R.id.listview);
		back=(TextView) findViewById(R.id.back);
		right_text = (TextView) findViewById(R.id.right_text);
		 right_text.setOnClickListener(this);
		   
		    back.setOnClickListener(this);
		    but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
			case R.id.right_text:
				String ed = edittext.getText().toString();
				// Only zero-length text is rejected; whitespace-only text is still searched.
				if (ed.length() > 0) {
					getsearch(ed);
				} else {
					showToast("搜索内容不能为空");
				}
				break;
			case R.id.but:
				// Runs only when checkLogin returns true. This screen then finishes, so pressing
				// back from the creation screen does not return here.
				if (SolderelUtils.checkLogin(SousuoActivity.this)) {
			Intent intent = new Intent(mContext,
                    CreatQuanziActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
			finish();
				}
			break;
		}
	}

	/**
	 * The network call runs off the main thread. Only the most recently started search stores
	 * its result in the shared sresult field and updates the list on the UI thread.
	 */
	private void getsearch(final String str) {
	// Both the increment and the later comparison run on the main thread, so searchSeq is never
	// read and written concurrently.
	final int seq = ++searchSeq;
new Thread() {
	
 	public void run() {
		super.run();

		final ResultModel.CircleListAPIResult result = CircleRepository.Search(
				str, 0L, 10);

		mHandler.post(new Runnable() {
			public void run() {
				if (seq == searchSeq) {
					sresult = result;
					runnableUi.run();
				}
			}
		});
	}
}.start();
		
	}
	// Shows the search result on the UI thread.
	Runnable runnableUi = new Runnable() {
	
		public void run() {

			// Every successful result gets a new adapter and hides the keyboard; rela1 is shown
			// only when the returned list is empty.
			if (sresult.success) {
				list=sresult.data;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0); 
				adapter = new SousuoAdapter(mActivity, mContext, list, imageLoader);
				listview.setAdapter(adapter);
				if (list.size() == 0) {
					rela1.setVisibility(View.VISIBLE);
				} else {
					rela1.setVisibility(View.GONE);
				}
				
			} else {
				showToast("加载失败：" + sresult.message);
			}
		}
	};
	  @Override
		protected void onResume() {
			super.onResume();
			// The field is read on every resume, including the first one after onCreate, but a
			// search starts only if it already holds text.
			String ed = edittext.getText().toString();
			if (ed.length() > 0) {
				getsearch(ed);
			} 
		}
}
