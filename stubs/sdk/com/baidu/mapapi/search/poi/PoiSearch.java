// Stand-in for the Baidu place search service: searchInCity is answered, on the main looper,
// from its input alone (keyword, city, page); there are two pages of places per keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGES = 2;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		// Places are invented from the request rather than fetched from Baidu: page 1 of 10 gives
		// keyword11 to keyword20.
		if (option.pageNum < PAGES) {
			for (int i = 0; i < option.pageCapacity; i++) {
				int n = option.pageNum * option.pageCapacity + i + 1;
				PoiInfo poi = new PoiInfo();
				poi.name = option.keyword + n;
				poi.address = option.city + option.keyword + "路" + n + "号";
				poi.city = option.city;
				poi.location = new LatLng(30.5928 + n * 0.001, 114.3055 + n * 0.001);
				pois.add(poi);
			}
		}
		final PoiResult result = new PoiResult(pois);
		if (pois.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetPoiResult(result);
			}
		});
		return true;
	}
}
