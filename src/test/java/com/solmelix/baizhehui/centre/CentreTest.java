package com.solmelix.baizhehui.centre;

import com.alibaba.fastjson.JSONObject;
import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.utils.SpUtil;

/** The centre's job tests: the logged-in user as the server holds it. */
public abstract class CentreTest extends BackendTest {

	/** The logged-in user as the server holds it. */
	protected JSONObject myInfo() throws Exception {
		return ask("/mycenter/getMyInfo", "c_user_id=" + SpUtil.getInfo(app, "userId")).getJSONObject("data");
	}
}
