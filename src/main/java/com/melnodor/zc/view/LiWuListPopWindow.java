/*
 * Drop-down popup listing gift amounts from a fixed array through LiwuAdapter. The window is sized
 * from the screen height, is focusable and closes on outside touches, and showPopupWindow toggles
 * it: it shows under the anchor when hidden and dismisses it when already showing.
 */
package com.melnodor.zc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnodor.zc.R;
import com.melnodor.zc.adapter.LiwuAdapter;

public class LiWuListPopWindow extends PopupWindow{
	private View conentView;
	private LiwuAdapter adapter;
    /**
     * Each entry becomes one row of the list via LiwuAdapter, in this order.
     */
    private  String [] data = {"1 ","99 笑脸","100 心型","300 爱之箭","520 LOVE","999 比翼双飞","1314 一生一世","3344 生生世世"};
	private ListView listView;
	public LiWuListPopWindow(Activity context){
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		conentView = inflater.inflate(R.layout.liwulistpopwindow, null);

		listView = (ListView) conentView.findViewById(R.id.liwu_listview);

	
		int h = context.getWindowManager().getDefaultDisplay().getHeight();  
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);

		// Both dimensions follow the display height: h = 1920 gives width 590 and height 530 px.
		this.setWidth(h/4+110);
		//设置弹出窗体的高
		this.setHeight(h/4+50);
		//设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		//设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.setAnimationStyle(R.style.AnimationPreview1);  
		
		adapter =new  LiwuAdapter(context, data);
		 listView.setAdapter(adapter);
	}
	
	//显示popupWindow  
	public void showPopupWindow(View parent) {  
	    // A second call while the popup is showing closes it instead of showing it again.
	    if (!this.isShowing()) { 
	    	int i =parent.getLayoutParams().width/1;
	    	System.out.println("DDDDDDDDD:"+parent.getWidth());
	        this.showAsDropDown(parent, 0, 0);  
	    } else {  
	        this.dismiss();  
	    } 
	    
	} 
}
