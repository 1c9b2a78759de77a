/*
 * Lets the user pick a location on a map and returns it to the calling activity as latitude,
 * longitude, address and name extras. A location client centers the map on the first fix. A
 * reverse geocoder then turns the map center into an address plus nearby points, which are listed
 * below the map; panning without zooming repeats that lookup. Typing in the address box runs a
 * paged point search in one city, whose results fill a second list, and scrolling to its end
 * fetches the next page. Both list adapters are given the shared handler, which either recenters
 * the map or returns the tapped item at once, depending on the boolean "type" extra.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.SelectAddressAdapter;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for point search, suggestion and geocode results: point search pages arrive in
 * onGetPoiResult, and the mSearch geocoder reports to this class's own geocode callbacks.
 */
public class AddressSelectActivity extends FoundationActivity implements ThreadManage.DataListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		OnGetGeoCoderResultListener {
	private static final String TAG = "AddressSelectActivity";
	MapView mMapView;

	Point mCenterPoint = null;
	BaiduMap mBaiduMap;

	/**
	 * Rows of lvAddress: the reverse-geocoded center at index 0, followed by its surrounding
	 * points. nearbyAdapter holds this same list, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	List<PoiInfo> mInfoList;

	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private ImageView btnloc;

	BitmapDescriptor mCurrentMarker;

	GeoCoder mGeoCoder = null;
	LatLng mLocationLatLng;
	private ListView lvAddress;
	private TextView txtLoading;
	private RelativeLayout RlRealbg;
	/**
	 * Set while a next-page search is in flight, so further scroll events do not request another
	 * page; it is cleared when a NO_ERROR point result arrives.
	 */
	private boolean blLoad = false;

	/**
	 * Reverse-geocoded map center, which the Send button returns; it stays null until the first
	 * successful reverse geocode.
	 */
	PoiInfo mCurrentInfo;

	private ImageView ivDelete;
	private EditText etAddress;
	private ListView lvSeekaddress;
	private RelativeLayout rlSeekaddress;
	private SelectAddressAdapter adapter;
	/**
	 * Zero-based page number passed to the point search; it is reset to 0 on each text change and
	 * raised by one for each scroll-triggered load.
	 */
	private int load_Index = 0;
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * Index of the last visible row, footer included, computed in onScroll and compared with the
	 * adapter's count to detect the end of the list.
	 */
	private int lastItem;
	/**
	 * Search results backing adapter: the first page's list from the result is kept, and later
	 * pages are appended to it.
	 */
	private List<PoiInfo> list;
	private SelectAddressAdapter nearbyAdapter;
	private View viewBG;

	// what 0: item from the search result list, what 1: item from the nearby list
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the tapped row position as an Integer; it indexes list for what 0
			// and mInfoList for what 1.
			int position = (Integer) msg.obj;
			LocalLog.e(TAG, "MKSun----》" + msg.what);
			switch (msg.what) {
			case 0:
				if (list != null) {
					PoiInfo sugmodel = list.get(position);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.name + " "
							+ sugmodel.city);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.address);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.location.latitude);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.location.longitude);
					LatLng p1 = new LatLng(Float.valueOf((float) sugmodel.location.latitude), Float.valueOf((float) sugmodel.location.longitude));
					// When showbtn is true, the search UI is hidden, the map pans to the item and
					// a reverse geocode rebuilds the nearby list and mCurrentInfo; otherwise the
					// item is returned at once and the activity finishes.
					if (showbtn) {
						etAddress.setVisibility(View.GONE);
						rlSeekaddress.setVisibility(View.GONE);
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newLatLng(p1);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
						mGeoCoder
								.reverseGeoCode(new ReverseGeoCodeOption()
										.location(p1));
					} else {
						Intent intent = new Intent();
						intent.putExtra("latitude", sugmodel.location.latitude);
						intent.putExtra("longitude", sugmodel.location.longitude);
						intent.putExtra("address", sugmodel.address);
						intent.putExtra("name", sugmodel.name);
						AddressSelectActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			case 1:
				if (mInfoList != null) {
					PoiInfo sugmodel = mInfoList.get(position);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.name + " "
							+ sugmodel.city);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.address);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.location.latitude);
					LocalLog.e(TAG, "MKSun--->" + sugmodel.location.longitude);
					LatLng p1 = new LatLng(Float.valueOf((float) sugmodel.location.latitude), Float.valueOf((float) sugmodel.location.longitude));
					// Same as case 0, except that the search box and panel are left as they are,
					// since this tap came from the nearby list.
					if (showbtn) {
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
								.newLatLng(p1);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
						mGeoCoder
								.reverseGeoCode(new ReverseGeoCodeOption()
										.location(p1));
					} else {
						Intent intent = new Intent();
						intent.putExtra("latitude", sugmodel.location.latitude);
						intent.putExtra("longitude", sugmodel.location.longitude);
						intent.putExtra("address", sugmodel.address);
						intent.putExtra("name", sugmodel.name);
						AddressSelectActivity.this.setResult(RESULT_OK, intent);
						finish();
					}

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is attached below, because findViews assigns lvAddress and
		// the other views used in this method.
		onInitialization();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Reads the boolean "type" extra: true shows the Send button and makes list taps move the
		// map instead of returning immediately. The intent must carry extras here.
		showbtn = bundle.getBoolean("type");
		if (showbtn) {
			getRightword().setVisibility(View.VISIBLE);
		}
		getRightword().setText("发送");
		getRightword().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mCurrentInfo is set only by a successful reverse geocode, so a tap before one has
				// arrived does nothing.
				if (mCurrentInfo == null) {
					return;
				}
				LocalLog.e(TAG, "MKSun---->"
						+ mCurrentInfo.location.latitude);
				LocalLog.e(TAG, "MKSun---->"
						+ mCurrentInfo.location.longitude);
				LocalLog.e(TAG, "MKSun---->" + mCurrentInfo.address);
				LocalLog.e(TAG, "MKSun---->" + mCurrentInfo.name);
				Intent intent = new Intent();
				intent.putExtra("latitude", mCurrentInfo.location.latitude);
				intent.putExtra("longitude", mCurrentInfo.location.longitude);
				intent.putExtra("address", mCurrentInfo.address);
				intent.putExtra("name", mCurrentInfo.name);
				AddressSelectActivity.this.setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.hx_slide_in_from_left,
						R.anim.hx_slide_out_to_right);
			}
		});
		showBack();
		getTxttitle().setText("位置信息");
		mMapView = (MapView) findViewById(R.id.bmapView);
		btnloc = (ImageView) findViewById(R.id.btnloc);
		btnloc.setVisibility(View.GONE);
		mBaiduMap = mMapView.getMap();

		mInfoList = new ArrayList<PoiInfo>();

		// Screen point and target of the map before any fix; the location listener overwrites
		// mLocationLatLng on every fix.
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
		mLocationLatLng = mBaiduMap.getMapStatus().target;

		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(15).build()));

		// Requests a fix every 1000 ms, with GPS enabled, in the bd09ll coordinate type; results
		// go to myListener.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// Two geocoders: mGeoCoder feeds GeoListener, which rebuilds the nearby list, while
		// mSearch reports to this activity's own callbacks, which only show toasts.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// Adapter type 1 marks taps from this list, so the handler reads mInfoList for them.
		nearbyAdapter = new SelectAddressAdapter(this, mInfoList, handler, 1);
		lvAddress.setAdapter(nearbyAdapter);

		btnloc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-arms the first-fix branch, so the next location callback recenters the map
				// and reverse geocodes the position; the button stays hidden until that callback
				// shows it again.
				isFirstLoc = true;
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
				btnloc.setVisibility(View.GONE);
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			private float before;

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				LocalLog.e(TAG, "MKSun--->start" + mapStatus.zoom);
				// Records the zoom at the start of a change, so the finish callback can tell a pan
				// from a zoom.
				before = mapStatus.zoom;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				LocalLog.e(TAG, "MKSun--->finish" + mapStatus.zoom);
				LatLng mapCenter = mBaiduMap.getMapStatus().target;
				LocalLog.e(TAG, "MKSun--->" + mapCenter.latitude + " "
						+ mapCenter.longitude);
				// Shown after every finished change, including zoom-only ones.
				btnloc.setVisibility(View.VISIBLE);
				// only a pan (no zoom change) triggers a new reverse geocode
				if (before == mapStatus.zoom) {
					// Example: a change that starts and ends at zoom 15 looks up mapCenter; going
					// from 15 to 16 skips the lookup and leaves both lists unchanged.
					mGeoCoder
							.reverseGeoCode(new ReverseGeoCodeOption()
									.location(mapCenter));

				} else {
					LocalLog.e(TAG, "MKSun---->位置不见 图层大小级数改变");
				}
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}
		});

		// Automatic activity duration tracking is off; pages are reported by hand through
		// onPageStart and onPageEnd in onResume and onPause.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

	}

	/**
	 * Also creates the point searcher. The footer is added to lvSeekaddress before any adapter is
	 * set and serves as the load-more row.
	 */
	private void findViews() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		lvAddress = (ListView) findViewById(R.id.lvAddress);
		txtLoading = (TextView) findViewById(R.id.txtLoading);
		RlRealbg = (RelativeLayout) findViewById(R.id.RlRealbg);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		etAddress = (EditText) findViewById(R.id.etAddress);
		viewBG = findViewById(R.id.viewBG);
		rlSeekaddress = (RelativeLayout) findViewById(R.id.rlSeekaddress);
		lvSeekaddress = (ListView) findViewById(R.id.lvSeekaddress);
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		lvSeekaddress.addFooterView(moreView);

	}

	/**
	 * Searches the fixed city for the keyword, 15 results per page, at page load_Index; results
	 * come back in onGetPoiResult.
	 */
	private void searchButtonProcess(String poiname) {
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city("武汉")
				.keyword(poiname).pageNum(load_Index).pageCapacity(15));

	}

	private void setOnListener() {

		etAddress.addTextChangedListener(watcher);
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etAddress.setText("");
			}
		});

		// loads the next result page when the list is scrolled to its end
		AbsListView.OnScrollListener listViewOnscroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 15 results the footer sits at index 15. Scrolling until it is the
				// last visible row makes lastItem 15, which equals getCount, so page 1 is
				// requested.
				if (!blLoad && adapter != null) {
					if (lastItem == adapter.getCount()
							&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
						blLoad = true;
						load_Index++;
						// The query is read again from the box, so the next page matches the
						// current text.
						String store = etAddress.getText().toString();
						moreView.setVisibility(View.VISIBLE);
						tv_load_more.setText("加载更多数据...");
						pb_load_progress.setVisibility(View.VISIBLE);
						searchButtonProcess(store);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvSeekaddress.setOnScrollListener(listViewOnscroll);

	}

	private PoiSearch mPoiSearch = null;

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Dropping the adapter makes the next NO_ERROR result start a new list instead of
			// appending to the previous query's results.
			lvSeekaddress.setAdapter(null);
			adapter = null;
			// Non-empty text shows the panel and restarts at page 0; empty text only hides the
			// panel and the delete icon.
			if (s.length() > 0) {
				rlSeekaddress.setVisibility(View.VISIBLE);
				ivDelete.setVisibility(View.VISIBLE);

				load_Index = 0;
				searchButtonProcess(String.valueOf(s));
			} else {
				ivDelete.setVisibility(View.GONE);
				rlSeekaddress.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Receives periodic fixes from mLocClient. Each fix updates the my-location overlay and the
	 * stored coordinates; only the first fix after start, or after the recenter button, moves the
	 * map.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so fixes that arrive after teardown are ignored.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mBaiduMap.setMyLocationConfigeration(config);
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			LatLng currLatlng = new LatLng(mLatitude, mLongitude);
			mLocationLatLng = new LatLng(mLatitude, mLongitude);
			// Example: after the recenter button is tapped, the next fix animates the map to
			// itself, shows the button and requests a reverse geocode; later fixes only refresh
			// the overlay.
			if (isFirstLoc) {

				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				btnloc.setVisibility(View.VISIBLE);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(currLatlng));
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			Toast.makeText(AddressSelectActivity.this,
					poiLocation.getAddrStr(), 5000).show();
		}

	}

	public MyLocationListenner myListener = new MyLocationListenner();
	double mLongitude;
	double mLatitude;
	LocationClient mLocClient;

	boolean isFirstLoc = true;

	/**
	 * Required by ThreadManage.DataListener; it does nothing here.
	 */
	@Override
	public void onDataEnd(String id, Object ob) {

	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	/**
	 * Initializes the map SDK with the application context before inflating the layout that holds
	 * the map view.
	 */
	@Override
	public void setContentView(Activity activity) {
		SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_mapaddress);
	}

	OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// The loading text is hidden after any reply; on failure the previous list and
			// mCurrentInfo are kept.
			txtLoading.setVisibility(View.GONE);
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			} else {
				mCurrentInfo = new PoiInfo();
				mCurrentInfo.address = result.getAddress();
				mCurrentInfo.location = result.getLocation();
				// The first entry takes its address and location from the result and a fixed label
				// as its name; it is both the Send result and row 0 of the nearby list.
				mCurrentInfo.name = "[位置]";
				mInfoList.clear();
				mInfoList.add(mCurrentInfo);
				if (result.getPoiList() != null)
					mInfoList.addAll(result.getPoiList());

				nearbyAdapter.notifyDataSetChanged();

			}
		}

		// Forward geocoding results are checked and then ignored.
		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
			if (arg0 != null && arg0.error == SearchResult.ERRORNO.NO_ERROR) {

			}
		}
	};

	GeoCoder mSearch = null;

	private boolean showbtn = false;

	/**
	 * Pauses the map view first, then ends the analytics page and session.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("地址选择");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("地址选择");
		MobclickAgent.onResume(this);
	}

	/**
	 * Stops location updates before tearing down the map; nulling mMapView makes any late location
	 * callback return early.
	 */
	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mGeoCoder.destroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * A null or NOT_FOUND result shows a toast and hides the footer. For NO_ERROR, a live adapter
	 * means this is a later page, which is appended; otherwise a new adapter of type 0 is built on
	 * the first page's list.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			moreView.setVisibility(View.GONE);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			if (adapter != null) {

				for (PoiInfo model : result.getAllPoi()) {
					list.add(model);
				}
				moreView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();

			} else {
				list = result.getAllPoi();
				adapter = new SelectAddressAdapter(this, list, handler, 0);
				lvSeekaddress.setAdapter(adapter);
			}
			blLoad = false;
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * Callback for mSearch: it shows the address, or a not-found toast, without changing either
	 * list.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					this,
					result.getAddress()
, Toast.LENGTH_LONG).show();
		}

	}
}
