/*
 * Holds one location fix as plain strings, coordinates and speed included, so any arithmetic needs
 * the caller to parse them first.
 */
package com.valnolor.baselib.model.common;

import java.io.Serializable;

public class GpsLocation implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2079784452068786866L;
	public String latitude;  // 纬度
	public String longitude; // 经度
	public String address;   // 完整地址
	public String province;  // 省份/直辖市
	public String city;      // 城市名
	public String area;      // 县/县级市/县级区
	public String speed;     // 速度

}
