// Stand-in for the Baidu map SDK's marker image handle (only used as a type).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
