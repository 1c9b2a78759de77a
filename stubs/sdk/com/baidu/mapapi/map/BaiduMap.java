// Stand-in for the Baidu map controller: keeps the map status and the listener and calls it back.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

/**
 * Status changes apply at once and call the listener's start, change and finish synchronously in
 * this stub, unlike the Baidu SDK, whose animateMapStatus animates over time.
 */
public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);
		void onMapStatusChange(MapStatus status);
		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private LatLng target = new LatLng(30.5928, 114.3055);
	private float zoom = 12;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapStatusChangeListener listener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, new Point(view.getWidth() / 2, view.getHeight() / 2), zoom);
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus before = getMapStatus();
		if (update.target != null) target = update.target;
		if (update.zoom >= 0) zoom = update.zoom;
		if (listener != null) {
			listener.onMapStatusChangeStart(before);
			listener.onMapStatusChange(getMapStatus());
			listener.onMapStatusChangeFinish(getMapStatus());
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.listener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		myLocationConfiguration = config;
	}
}
