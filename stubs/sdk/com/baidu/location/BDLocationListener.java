// Stand-in for the Baidu location SDK's callback (old form with onReceivePoi).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
	void onReceivePoi(BDLocation location);
}
