// Stand-in for the Baidu search SDK's place search callback (old two-method form).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
	void onGetPoiDetailResult(PoiDetailResult result);
}
