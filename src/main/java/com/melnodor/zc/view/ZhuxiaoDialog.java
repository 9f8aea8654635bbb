/*
 * Shows a dialog with four inflated pages in a ViewPager whose adapter reports Integer.MAX_VALUE
 * items and maps every position to a page by position modulo the page count, so forward swiping
 * repeats the pages. The constructor also builds one small dot ImageView per page, and
 * onPageSelected recolours them through setImageBackground. Each page holds ten images found by
 * the same ids image1 to image10, and forty public clickImagView methods each attach a click
 * handler to one image that sets isNeedDismiss and calls a DialogInterface.OnClickListener with
 * which = 1. Every clickImagView call depends on the constructor having filled the image fields.
 */
package com.melnodor.zc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnodor.zc.R;

import java.util.ArrayList;

public class ZhuxiaoDialog extends Dialog implements ViewPager.OnPageChangeListener,View.OnClickListener {
	/**
	 * When false, onBackPressed swallows the back key and the dialog stays open.
	 */
	boolean isCanDismissByKeyBack = true;
	/**
	 * Set to true by every image click handler and settable through setIsNeedDismiss; no other
	 * shown code reads it.
	 */
	boolean isNeedDismiss = false;
	private Context mcontext;
	private ViewPager viewPager;
	/**
	 * Pages in swipe order; its size fixes the dot count, the modulo in the adapter and the index
	 * range for setImageBackground.
	 */
	private ArrayList<View> list;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	/**
	 * Page dots, one per entry in list, with index i matching list position i.
	 */
	private ImageView[] imageViews;
	/**
	 * Holds the last dot created in the constructor loop; each pass overwrites it.
	 */
	private ImageView imageView;
	
	/**
	 * Images image1 to image10 belong to the first page and use ids image1 to image10 in that
	 * order.
	 */
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private ImageView image7;
	private ImageView image8;
	private ImageView image9;
	private ImageView image10;
	
	/**
	 * Second page: image21 to image29 map to ids image1 to image9, and image20 maps to id image10.
	 */
	private ImageView image21;
	private ImageView image22;
	private ImageView image23;
	private ImageView image24;
	private ImageView image25;
	private ImageView image26;
	private ImageView image27;
	private ImageView image28;
	private ImageView image29;
	private ImageView image20;
	
	/**
	 * Third page, with the same naming as the second: image30 maps to id image10.
	 */
	private ImageView image31;
	private ImageView image32;
	private ImageView image33;
	private ImageView image34;
	private ImageView image35;
	private ImageView image36;
	private ImageView image37;
	private ImageView image38;
	private ImageView image39;
	private ImageView image30;
	
	/**
	 * Fourth page, with the same naming: image40 maps to id image10.
	 */
	private ImageView image41;
	private ImageView image42;
	private ImageView image43;
	private ImageView image44;
	private ImageView image45;
	private ImageView image46;
	private ImageView image47;
	private ImageView image48;
	private ImageView image49;
	private ImageView image40;
	
	/**
	 * The order matters: setContentView must run before findViewById, because the dialog searches
	 * only its content view for viewGroup and viewPager.
	 */
	public ZhuxiaoDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.zhuxiao);
		mcontext = context;
		LayoutInflater inflater = getLayoutInflater();
        list = new ArrayList<View>();
        // The pages are inflated with no parent, so they stay detached until the adapter adds them
        // to the ViewPager.
        view1 = inflater.inflate(R.layout.item01, null);
        view2 = inflater.inflate(R.layout.item02, null);
        view3 = inflater.inflate(R.layout.item03, null);
        view4 = inflater.inflate(R.layout.item04, null);
        
        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        
        // Sized after the four adds, so the array has exactly one dot slot per page.
        imageViews = new ImageView[list.size()];
        ViewGroup ll = (ViewGroup) this.findViewById(R.id.viewGroup);

        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        for (int i = 0; i < list.size(); i++) {
		    imageView = new ImageView(context);
		    // ViewGroup.LayoutParams sizes are in pixels, so each dot is 12 by 12 pixels whatever
		    // the screen density.
		    imageView.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
		    imageViews[i] = imageView;
		    // The first dot gets xm_color_nav and the rest get xm_color_nav_on. These drawables
		    // differ from the page_indicator ones that setImageBackground uses, and they stay
		    // until a page-selected event arrives.
		    if (i == 0) {
		    	imageView.setBackgroundResource(R.drawable.xm_color_nav);
		    } else {
		    	imageView.setBackgroundResource(R.drawable.xm_color_nav_on);
		    }
		    ll.addView(imageView);
		}
        // Attaching the listener after the adapter and then jumping to item 0 starts the pager at
        // the lowest position. From there the pages repeat only when swiping forward.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        
 // Each lookup searches inside one page's own view, so the same id in each page returns that
 // page's ImageView. The views exist as soon as they are inflated, so the lookup works before the
 // pager attaches them.
 image1 = (ImageView) view1.findViewById(R.id.image1);
 image2 = (ImageView) view1.findViewById(R.id.image2);
 image3 = (ImageView) view1.findViewById(R.id.image3);
 image4 = (ImageView) view1.findViewById(R.id.image4);
 image5 = (ImageView) view1.findViewById(R.id.image5);
 image6 = (ImageView) view1.findViewById(R.id.image6);
 image7 = (ImageView) view1.findViewById(R.id.image7);
 image8 = (ImageView) view1.findViewById(R.id.image8);
 image9 = (ImageView) view1.findViewById(R.id.image9);
 image10 = (ImageView) view1.findViewById(R.id.image10);

 image21 = (ImageView) view2.findViewById(R.id.image1);
 image22 = (ImageView) view2.findViewById(R.id.image2);
 image23 = (ImageView) view2.findViewById(R.id.image3);
 image24 = (ImageView) view2.findViewById(R.id.image4);
 image25 = (ImageView) view2.findViewById(R.id.image5);
 image26 = (ImageView) view2.findViewById(R.id.image6);
 image27 = (ImageView) view2.findViewById(R.id.image7);
 image28 = (ImageView) view2.findViewById(R.id.image8);
 image29 = (ImageView) view2.findViewById(R.id.image9);
 image20 = (ImageView) view2.findViewById(R.id.image10);
 
 image31 = (ImageView) view3.findViewById(R.id.image1);
 image32 = (ImageView) view3.findViewById(R.id.image2);
 image33 = (ImageView) view3.findViewById(R.id.image3);
 image34 = (ImageView) view3.findViewById(R.id.image4);
 image35 = (ImageView) view3.findViewById(R.id.image5);
 image36 = (ImageView) view3.findViewById(R.id.image6);
 image37 = (ImageView) view3.findViewById(R.id.image7);
 image38 = (ImageView) view3.findViewById(R.id.image8);
 image39 = (ImageView) view3.findViewById(R.id.image9);
 image30 = (ImageView) view3.findViewById(R.id.image10);
 
 image41 = (ImageView) view4.findViewById(R.id.image1);
 image42 = (ImageView) view4.findViewById(R.id.image2);
 image43 = (ImageView) view4.findViewById(R.id.image3);
 image44 = (ImageView) view4.findViewById(R.id.image4);
 image45 = (ImageView) view4.findViewById(R.id.image5);
 image46 = (ImageView) view4.findViewById(R.id.image6);
 image47 = (ImageView) view4.findViewById(R.id.image7);
 image48 = (ImageView) view4.findViewById(R.id.image8);
 image49 = (ImageView) view4.findViewById(R.id.image9);
 image40 = (ImageView) view4.findViewById(R.id.image10);
		
	}
	
	
	
	
	
	
	/**
	 * Each call replaces any earlier click handler on image1. On click it sets isNeedDismiss, then
	 * calls the listener with this dialog and which = 1. The handler never dismisses the dialog,
	 * and a null listener still sets the flag. All forty methods pass the same which value, so a
	 * caller tells images apart only by registering a separate listener on each.
	 */
	public void clickImagView1(final android.content.DialogInterface.OnClickListener listener){
		image1.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				isNeedDismiss=true;
				if (listener != null) {

					listener.onClick(ZhuxiaoDialog.this, 1);
			}

			}
		});
	}
	
/**
 * Same contract as clickImagView1, for id image2 on the first page.
 */
public void clickImagView2(final android.content.DialogInterface.OnClickListener listener){
		
		image2.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				isNeedDismiss=true;
				if (listener != null) {

					listener.onClick(ZhuxiaoDialog.this, 1);
			}

			}
		});
	}

/**
 * Same contract, for id image3 on the first page.
 */
public void clickImagView3(final android.content.DialogInterface.OnClickListener listener){
	
	image3.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView4(final android.content.DialogInterface.OnClickListener listener){
	
	image4.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Same contract, for id image5 on the first page.
 */
public void clickImagView5(final android.content.DialogInterface.OnClickListener listener){
	
	image5.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView6(final android.content.DialogInterface.OnClickListener listener){
	
	image6.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Same contract, for id image7 on the first page.
 */
public void clickImagView7(final android.content.DialogInterface.OnClickListener listener){
	
	image7.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

public void clickImagView8(final android.content.DialogInterface.OnClickListener listener){
	
	image8.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView9(final android.content.DialogInterface.OnClickListener listener){
	
	image9.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Tenth image of the first page, found by id image10.
 */
public void clickImagView10(final android.content.DialogInterface.OnClickListener listener){
	
	image10.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

/**
 * First image of the second page; view2 provides it, not view1.
 */
public void clickImagView21(final android.content.DialogInterface.OnClickListener listener){
	
	image21.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

public void clickImagView22(final android.content.DialogInterface.OnClickListener listener){
	
	image22.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView23(final android.content.DialogInterface.OnClickListener listener){
	
	image23.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Fourth image of the second page, id image4.
 */
public void clickImagView24(final android.content.DialogInterface.OnClickListener listener){
	
	image24.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView25(final android.content.DialogInterface.OnClickListener listener){
	
	image25.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView26(final android.content.DialogInterface.OnClickListener listener){
	
	image26.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Seventh image of the second page, id image7.
 */
public void clickImagView27(final android.content.DialogInterface.OnClickListener listener){
	
	image27.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

public void clickImagView28(final android.content.DialogInterface.OnClickListener listener){
	
	image28.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView29(final android.content.DialogInterface.OnClickListener listener){
	
	image29.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Despite the number, this wires the tenth image of the second page (id image10), not one between
 * image2 and image9.
 */
public void clickImagView20(final android.content.DialogInterface.OnClickListener listener){
	
	image20.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

//3
public void clickImagView31(final android.content.DialogInterface.OnClickListener listener){
	
	// First image of the third page, from view3 by id image1.
	image31.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

public void clickImagView32(final android.content.DialogInterface.OnClickListener listener){
	
	image32.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView33(final android.content.DialogInterface.OnClickListener listener){
	
	image33.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Fourth image of the third page, id image4.
 */
public void clickImagView34(final android.content.DialogInterface.OnClickListener listener){
	
	image34.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView35(final android.content.DialogInterface.OnClickListener listener){
	
	image35.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView36(final android.content.DialogInterface.OnClickListener listener){
	
	image36.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Seventh image of the third page, id image7.
 */
public void clickImagView37(final android.content.DialogInterface.OnClickListener listener){
	
	image37.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

public void clickImagView38(final android.content.DialogInterface.OnClickListener listener){
	
	image38.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView39(final android.content.DialogInterface.OnClickListener listener){
	
	image39.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView30(final android.content.DialogInterface.OnClickListener listener){
	
	// image30 is the tenth image of the third page (id image10).
	image30.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

//4
public void clickImagView41(final android.content.DialogInterface.OnClickListener listener){
	
	// First image of the fourth page, from view4 by id image1.
	image41.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView42(final android.content.DialogInterface.OnClickListener listener){
	
	image42.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView43(final android.content.DialogInterface.OnClickListener listener){
	
	image43.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView44(final android.content.DialogInterface.OnClickListener listener){
	
	image44.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}

/**
 * Fifth image of the fourth page, id image5.
 */
public void clickImagView45(final android.content.DialogInterface.OnClickListener listener){
	
	image45.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView46(final android.content.DialogInterface.OnClickListener listener){
	
	image46.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView47(final android.content.DialogInterface.OnClickListener listener){
	
	image47.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
/**
 * Eighth image of the fourth page, id image8.
 */
public void clickImagView48(final android.content.DialogInterface.OnClickListener listener){
	
	image48.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView49(final android.content.DialogInterface.OnClickListener listener){
	
	image49.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
public void clickImagView40(final android.content.DialogInterface.OnClickListener listener){
	
	// image40 is the tenth image of the fourth page (id image10).
	image40.setOnClickListener(new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			isNeedDismiss=true;
			if (listener != null) {

				listener.onClick(ZhuxiaoDialog.this, 1);
		}

		}
	});
}
	
	
	
	
	
	@Override
	public void setTitle(int titleId) {
		// Resolves the resource id to a string and calls the setTitle(CharSequence) overload, so
		// it does not recurse into itself.
		setTitle(getContext().getString(titleId));
	}
	
	/**
	 * Required by View.OnClickListener and empty; image clicks run through the handlers that the
	 * clickImagView methods install.
	 */
	public void onClick(View v) {
	}
	/**
	 * Call before the user can press back; the value is read on each back press.
	 */
	public void setCanDismissByKeyBack(boolean isCanDismissByKeyBack) {
		this.isCanDismissByKeyBack = isCanDismissByKeyBack;
	}
	@Override
	public void onBackPressed() {
		// Only the default back handling closes the dialog. When the flag is false, nothing else
		// runs and the key press is consumed.
		if (isCanDismissByKeyBack) {
			super.onBackPressed();
		}
	}
	
	/**
	 * Lets the caller clear or set the flag that image clicks set to true.
	 */
	public void setIsNeedDismiss(boolean isNeedDismiss){
		this.isNeedDismiss=isNeedDismiss;
	}
	/**
	 * Required by OnPageChangeListener; scroll-state changes are ignored.
	 */
	public void onPageScrollStateChanged(int arg0) {
		
	}
	/**
	 * Required by OnPageChangeListener; scroll offsets are ignored.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**
	 * The position is the adapter position, which can be any value below Integer.MAX_VALUE. The
	 * modulo turns it into a dot index: position 9 with four pages gives 9 % 4 = 1, so the second
	 * dot is focused.
	 */
	public void onPageSelected(int position) {
        Log.e("log", "你当前选择的是  "+position);
        setImageBackground(position % list.size());
	}
	
	 //循环图
    public class MyAdapter extends PagerAdapter {
        /**
         * Endless adapter over the shared list. The same View object backs every position with the
         * same remainder, so at most one such position can be attached at once. With four pages
         * and the pager keeping one neighbour on each side, the three live positions always map to
         * different views.
         */
        @Override
        public int getCount() {
            // The item count is the largest int, so no real end of the pager is ever reached.
            return Integer.MAX_VALUE;
        }
        @SuppressWarnings("unused")
		@Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough here.
            return arg0 == arg1;
        }
        @SuppressWarnings("unused")
		@Override
        public int getItemPosition(Object object) {
            // Keeps the base answer, POSITION_UNCHANGED, so notifyDataSetChanged would reuse the
            // attached views as they are.
            return super.getItemPosition(object);
        }
        /**
         * Maps the position the same way instantiateItem does. Destroying position 5 removes
         * list.get(1), which is view2, and leaves the view ready to be added again for position 9
         * or 13.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position % list.size()));
        }
        /**
         * Adds the page at child index 0 and returns it as the key. Position 6 gives 6 % 4 = 2, so
         * view3 is attached and returned.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(list.get(position % list.size()), 0);
            return list.get(position % list.size());
        }
        /**
         * Empty override; saveState returns null, so no pager state is restored.
         */
        @SuppressWarnings("unused")
		@Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
 
        /**
         * No adapter state is saved, so nothing is carried across a state save.
         */
        @SuppressWarnings("unused")
		@Override
        public Parcelable saveState() {
            return null;
        }
        /**
         * Empty overrides of the View-based update hooks, which the ViewGroup-based versions call.
         */
        @SuppressWarnings("unused")
		@Override
        public void startUpdate(View arg0) {
        }
        @SuppressWarnings("unused")
		@Override
        public void finishUpdate(View arg0) {
        }
    }
	

 /**
  * Gives page_indicator_focused only to the dot at selectItems and page_indicator_unfocused to all
  * others. An index outside 0 to imageViews.length - 1 leaves every dot unfocused, and
  * onPageSelected avoids that by applying the modulo first.
  */
 private void setImageBackground(int selectItems){
     for(int i=0; i<imageViews.length; i++){
           if(i == selectItems){
        	   imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
           }else{
        	   imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
           }
       }
   }
	
	
}
