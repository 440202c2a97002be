/*
 * Stand-in for the Baidu map SDK's MarkerOptions: the builder MarketMapActivity chains
 * (position, icon, zIndex, draggable) before handing it to BaiduMap.addOverlay. Nothing is drawn,
 * so only the position is kept; zIndex and draggable are taken and dropped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注选项
 */
public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;

	/** 标注位置，必须设置 */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** 标注图标，必须设置 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** 叠放层级，大的在上 */
	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	/** 是否可拖拽 */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Marker createMarker() {
		if (position == null) {
			throw new IllegalArgumentException("marker position must be set");
		}
		if (icon == null) {
			throw new IllegalArgumentException("marker icon must be set");
		}
		return new Marker(position);
	}
}
