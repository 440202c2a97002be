/*
 * Shows the images of a shopping comment, using the grid behaviour inherited unchanged from
 * CircleSpeechImageGridAdapter; the activity and image list go straight to its constructor.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;

import com.solmelix.baizhehui.bean.ShopComtDataListImageBean;

import java.util.List;

/**
 * 购物评论的图片九宫格：与圈子动态的图片九宫格相同。
 */
public class ShopComtImageGridAdapter extends CircleSpeechImageGridAdapter {

	public ShopComtImageGridAdapter(Activity activity, List<ShopComtDataListImageBean> images) {
		super(activity, images);
	}
}
