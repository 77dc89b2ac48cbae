package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

public class Fence implements Serializable {
	public static final int FENCE_HOME = 1;//家
	public static final int FENCE_SCHOOL = 2;//学校
	public static final int FENCE_ADD = 3;//新增(本地图标)
	//自定义
	public static final int FENCE_CUSTOM = 4;


	/**
	 {
	 lat: 纬度
	 lng: 经度
	 fenceName: 名称
	 radius: 半径 米
	 createTime: 创建时间
	 type: 1家，2学校
	 }
	 */
	public String lat,lng,fenceName,radius,createTime ;
	/**
	 * Stays 0 until the server assigns an id; lat, lng and radius (meters) remain strings.
	 */
	public int geofenceID = 0;
	public int type;
}
