package com.solmelix.baizhehui.near;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Before;

/** The near screens' tests: the circle's community is 望京花园 (朝阳区). */
abstract class NearTest extends BackendTest {

	@Before
	public void chooseCommunity() {
		SpUtil.setInfo(app, "circle_community_id", "401");
		SpUtil.setInfo(app, "circle_community_region_id", "110105000");
		SpUtil.setInfo(app, "circle_community_lat", "40.0012");
		SpUtil.setInfo(app, "circle_community_lng", "116.4701");
	}

	/** The store detail's head (it joins the list once the detail has come). */
	static View head(Activity detail) {
		return head((ListView) detail.findViewById(R.id.lvStoreDetail));
	}
}
