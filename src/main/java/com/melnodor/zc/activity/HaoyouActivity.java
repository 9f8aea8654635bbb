/*
 * Hosts a HaoYouFragment in a single-fragment screen and sets up its header: the title and a
 * visible add button that opens FindFrinedsActivity.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.melnodor.zc.R;
import com.melnodor.zc.base.SingleFragmentActivity;
import com.melnodor.zc.fragment.HaoYouFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HaoyouActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		setTitleText("好友");
		ImageView imageRight = ((ImageView) findViewById(R.id.image_right));
		imageRight.setImageResource(R.drawable.btn_add);
		imageRight.setVisibility(View.VISIBLE);
		imageRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				startActivity(new Intent(mActivity, FindFrinedsActivity.class));
				
			}
		});
		return new HaoYouFragment();
	}

}
