/*
 * Shows a map of nearby trends around the user's current position. onCreate calls initView,
 * initData, initLocation and initListener in that order, since the later steps use the map
 * controller, marker map and Handler made earlier. Each location fix is shown on the map, centres
 * it the first time, stops the location client and calls requestNear. requestNear fetches trends
 * on a worker thread and ShowNearRunnable redraws the markers on the main thread. Tapping a marker
 * highlights it and shows a shared info window filled from its trend; tapping that window opens
 * the detail screen with the trend's id.
 */
package com.melnodor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solderel.app.models.ResultModel;
import com.solderel.app.models.Trend;
import com.solderel.app.repositories.TrendRepository;
import com.melnodor.zc.R;
import com.melnodor.zc.base.BaseActivity;
import com.melnodor.zc.global.SolderelUtils;
import com.melnodor.zc.global.Options;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 附近页面
 * 
 */
public class NearLocationActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitle;
	private TextView mBack;
	private ImageView mFabu;

	private MapView mMapView;
	/**
	 * Trend of the last tapped marker; read by the info window click handler and again whenever
	 * the map starts moving.
	 */
	private Trend trend;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Maps each marker on the map to the trend it stands for; rebuilt on every non-empty nearby
	 * load and walked on each tap to reset icons.
	 */
	private Map<Marker, Trend> markers;
	public SolderelLocationListenner mSolderelListener = new SolderelLocationListenner();
	/**
	 * True until the first fix arrives, so only that first fix recentres the map.
	 */
	boolean isFirstLoc = true;
	List<Trend> mNearList = new ArrayList<Trend>();
	/**
	 * Set when a map movement starts; onMapStatusChange clears it, so the info window contents are
	 * refreshed once per movement.
	 */
	boolean flag = false;
	/**
	 * Written by the request thread, read by ShowNearRunnable after the post to mHandler.
	 */
	ResultModel.TrendListAPIResult tresult;
	private Handler mHandler;

	// 当前位置图标
	private BitmapDescriptor mCurrentMarker;
	// 覆盖物图标
	private BitmapDescriptor mMarkIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_ditu_mark_s);
	private BitmapDescriptor mMarkIconPressed = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_ditu_mark_s_pres);

	// InfoWindwo
	private InfoWindow mInfoWindow;
	/**
	 * One inflated view reused for every info window; its texts and click listener are overwritten
	 * on each marker tap.
	 */
	private LinearLayout mInfoView;
	private TextView mInfoTitle;
	private TextView mInfoContent;
	private ImageView mInfoImage;
	private TextView mInfoLocation;
	public ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initLocation();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_near_location);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mTitle = (TextView) findViewById(R.id.title);
		mBack = (TextView) findViewById(R.id.back);
		mFabu = (ImageView) findViewById(R.id.image_fabu);
		mInfoView = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.near_info_window, null);
		mInfoTitle = (TextView) mInfoView.findViewById(R.id.info_title);
		mInfoContent = (TextView) mInfoView.findViewById(R.id.info_content);
		mInfoImage = (ImageView) mInfoView.findViewById(R.id.info_image);
		mInfoLocation = (TextView) mInfoView.findViewById(R.id.info_location);
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// 设置地图缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16.0f);
		// Zoom is applied first; the first location fix later moves the centre without changing
		// this zoom.
		mBaiduMap.animateMapStatus(u);
		// 存放marker
		markers = new HashMap<Marker, Trend>();
		// 设置标题
		mTitle.setText("附近");
		// 初始化主线程Hanlder
		mHandler = new Handler();
	}

	private void initLocation() {
		// 开始定位
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mSolderelListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		// Fixes arrive in SolderelLocationListenner, which stops the client again after each one.
		mLocClient.start();
	}

	private void initListener() {

		mBaiduMap.setOnMarkerClickListener(new SolderelOnMarkerClickListener());
		mBack.setOnClickListener(this);
		mFabu.setOnClickListener(this);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();

			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// Marks that a movement began so the next status change refreshes the info window
				// from the selected trend.
				flag = true;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				if (flag && trend != null) {
					initInfoWindow(trend);
					flag = false;
				}

			}
		});
	}

	private class SolderelOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(final Marker marker) {
			// Looked up before the icon reset; every marker goes back to the normal icon, then
			// only the tapped one gets the pressed icon.
			trend = markers.get(marker);
			Set<Map.Entry<Marker, Trend>> entrySet = markers.entrySet();
			for (Map.Entry<Marker, Trend> entry : entrySet) {
				entry.getKey().setIcon(mMarkIcon);
			}
			marker.setIcon(mMarkIconPressed);
			initInfoWindow(trend);
			// 获取经纬度
			LatLng ll = marker.getPosition();
			// The listener reads the trend field when clicked, so it opens whichever trend was
			// tapped last.
			mInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putLong("trendid", trend.TrendId);
					intent.putExtras(bundle);
					intent.setClass(getApplicationContext(),
							SoldeRelInFoActivity.class);
					NearLocationActivity.this.startActivity(intent);
					NearLocationActivity.this.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			// 为弹出的InfoWindow添加点击事件
			// 创建InfoWindow ， 传入 view， 地理坐标， y 轴偏移量

			mInfoWindow = new InfoWindow(mInfoView, ll, -47);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
			return false;
		}
	}

	public class SolderelLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location
						.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			// Stopping after each fix means one nearby request per start; onResume starts the
			// client again, which brings a new fix and a fresh marker load.
			mLocClient.stop();
			requestNear(location.getLatitude(), location.getLongitude());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 请求附近列表
	 * 
	 * @param latitude
	 *            维度
	 * @param longitude
	 *            经度
	 */
	public void requestNear(final double latitude, final double longitude) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				tresult = TrendRepository.GetWithVicinity(latitude, longitude,
						10);
				mHandler.post(new ShowNearRunnable());
			}
		}).start();

	}

	private class ShowNearRunnable implements Runnable {

		@Override
		public void run() {
			if (!tresult.success) {
				showToast("加载失败：" + tresult.message);
			} else {
				mNearList = tresult.data;
				// An empty list returns before the clearing below, so markers from an earlier load
				// stay on the map.
				if (mNearList.size() == 0) {
					return;
				}
				// Old overlays are removed from the map before the map entries are dropped;
				// otherwise they would stay drawn with no trend behind them.
				for (Marker old : markers.keySet()) {
					old.remove();
				}
				markers.clear();
				for (Trend trend : mNearList) {
					// Coordinates arrive as strings; Double.valueOf throws NumberFormatException
					// for a non-numeric value. LatLng below takes latitude first, then longitude.
					double longtitude = Double.valueOf(trend.Longitude);
					double latitude = Double.valueOf(trend.Latitude);
					Log.e("NearLocationActivity", "longtitude:" + longtitude
							+ "latitude:" + latitude);
					LatLng point = new LatLng(latitude, longtitude);
					OverlayOptions option = new MarkerOptions().position(point)
							.icon(mMarkIcon);
					// addOverlay returns the general overlay type; the cast holds because the
					// options built are MarkerOptions.
					markers.put((Marker) mBaiduMap.addOverlay(option), trend);
				}
			}
		}
	}

	/**
	 * Fills only content, location text and image of the shared info view; the title view is left
	 * as it is.
	 */
	private void initInfoWindow(Trend trend) {
		mInfoContent.setText(trend.ShareContent);
		mInfoLocation.setText(trend.Location);
		imageLoader.displayImage(trend.SharePic, mInfoImage, Options.getListOptions2());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.image_fabu:
			// The publish screen opens only when checkLogin returns true.
			if (SolderelUtils.checkLogin(this)) {
				startActivity(new Intent(getApplicationContext(),
						FaBuActivity.class));
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
		case R.id.back:
			onBackPressed();
			break;

		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Restarting location on every resume triggers another fix and another nearby request.
		mLocClient.start();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Location is stopped and disabled before the map view is destroyed; nulling mMapView
		// makes the listener's null check drop any fix that arrives late.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

}
