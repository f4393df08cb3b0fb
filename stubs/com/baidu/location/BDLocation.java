// Stands in for Baidu location SDK's BDLocation: a position fix (coordinates only; no address is known here).
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getAddrStr() {
		return "";
	}
}
