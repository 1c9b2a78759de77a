// Stand-in for the Baidu location SDK (a device): each start() reports one fixed position in
// 武汉 (bd09ll) to the registered listeners, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * One fix per start; Baidu's client repeats at each scan span.
	 */
	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = new BDLocation(30.5928, 114.3055, 30f, "湖北省武汉市江岸区");
				for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
