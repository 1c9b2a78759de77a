// Stand-in for the Baidu geocoding service: a reverse geocode is answered, on the main looper,
// with an address made from the point and one place there.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers from the point alone, always in 武汉; Baidu's GeoCoder asks its online service.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		String address = String.format(Locale.US, "湖北省武汉市 北纬%.5f 东经%.5f",
				option.location.latitude, option.location.longitude);
		PoiInfo poi = new PoiInfo();
		poi.name = String.format(Locale.US, "%.4f,%.4f附近", option.location.latitude, option.location.longitude);
		poi.address = address;
		poi.city = "武汉市";
		poi.location = option.location;
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		pois.add(poi);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, option.location, pois);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
