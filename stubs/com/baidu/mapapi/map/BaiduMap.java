/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map controller a MapView hands out. No map is
 * drawn; it keeps what it is given so code can read it back: the markers added (addOverlay returns
 * a Marker), the info window shown, the marker click listener, and the center from
 * setMapStatus/animateMapStatus (a zoom level is taken and dropped). Marker clicks reach the listener only when code calls it
 * (getOnMarkerClickListener().onMarkerClick(marker)), since there is no touch on a real map.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图控制器
 */
public final class BaiduMap {

	/**
	 * 标注点击监听
	 */
	public interface OnMarkerClickListener {
		/**
		 * @return 是否已处理该点击
		 */
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private OnMarkerClickListener onMarkerClickListener;
	private LatLng target;

	BaiduMap() {
	}

	/**
	 * 添加覆盖物，返回添加的标注
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.createMarker();
		markers.add(marker);
		return marker;
	}

	/** 已添加的标注，按添加顺序 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** 显示信息窗，替换当前的信息窗 */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	/** 当前显示的信息窗，没有为 null */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	/** 改变地图状态 */
	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/** 以动画改变地图状态；这里没有动画，立即生效 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
	}

	/** 当前中心点，未设置为 null */
	public LatLng getTarget() {
		return target;
	}

	/** 清除标注和信息窗 */
	void clear() {
		markers.clear();
		infoWindow = null;
	}
}
