/*
 * Reverse-geocodes one coordinate with the AMap search service and posts the formatted address to
 * a Handler. The constructor stores the point and registers this object as the search listener.
 * getaddress() then starts an asynchronous query, and the result arrives later in
 * onRegeocodeSearched. That method sends a Message with what 234 and the address string as obj.
 */
package com.mirodex.xdwswatch.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.gaode.AMapUtil;

public class GetAddressbyGeo implements GeocodeSearch.OnGeocodeSearchListener{
	private Handler handler;
	private LatLng latLng;
	private GeocodeSearch geocoderSearch;
	private int status;
	private Context context;
	
	private double lng;
	private double lat;

	public GetAddressbyGeo(double lng, double lat, int status,Handler handler,Context context) {
		super();
		this.context = context;
		this.lng = lng;
		this.lat = lat;
		this.status = status;
		this.handler = handler;
		// LatLng takes latitude first, while this constructor takes longitude first, so the order
		// is swapped here to match.
		latLng = new LatLng(lat, lng);
		geocoderSearch = new GeocodeSearch(context);
		// The listener must be set before getaddress() runs, or the asynchronous result would have
		// nowhere to go.
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * Asks for addresses within a radius of 200 around the point, in the AMap coordinate type, and
	 * returns at once; the answer comes back through onRegeocodeSearched.
	 */
	public void getaddress(){
		RegeocodeQuery query = new RegeocodeQuery(
				AMapUtil.convertToLatLonPoint(latLng), 200f,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * This class only starts reverse queries, so forward geocode results never need handling and
	 * this method does nothing.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		// Only result code 0 is handled. Any other code, a null result, a null address or a null
		// formatted address sends nothing, so the Handler gets no message on failure.
		if (i == 0) {
			if (regeocodeResult != null
					&& regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress()
							.getFormatAddress() != null) {
				switch (status) {
				case 0:
					String addressContent1 = context
							.getResources().getString(R.string.notenabled)
							+ " "
							+ status;
					break;
				case 1:
					String addressContent2 = context
							.getResources().getString(R.string.movement)
							+ " "
							+ status;

					break;
				case 2:
					String addressContent3 = context
							.getResources().getString(R.string.stationary)
							+ " "
							+ status;
					break;
				case 3:
					String addressContent4 = context
							.getResources().getString(R.string.offline)
							+ " "
							+ status;
					break;
				case 4:
					String addressContent5 = context
							.getResources().getString(R.string.arrears)
							+ " "
							+ status;
					break;

				}
				// The message carries only the formatted address text, whatever the status value
				// is.
				String address =regeocodeResult.getRegeocodeAddress()
						.getFormatAddress();
				String addressContent =address;
				// Receivers must check what == 234 and cast obj to String.
				Message msg = Message.obtain();
				msg.what = 234;
				msg.obj = addressContent;
				handler.sendMessage(msg);
				
			}
		}
		
	}

}
