/*
 * Parses the all-cities reply into a CityBean whose data is a list of CityDataBean, each carrying
 * its sunRegion list of CityDataSubBean. fastjson maps the whole reply first; the data array and
 * each entry's sunRegion array are then mapped again from the org.json view and set by matching
 * index.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.bean.CityDataSubBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParse {
	// 查询所有城市
	public static CityBean parseCitys(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CityBean result = new CityBean();
		// Any parse failure below, including fastjson errors and cast failures, produces null.
		try {
			// 1
			result = JSON.parseObject(str, CityBean.class);
			// data
			JSONObject object = new JSONObject(str);
			// data_list
			JSONArray data_listAry = object.getJSONArray("data");
			List<CityDataBean> data_list = JSON.parseArray(data_listAry.toString(), CityDataBean.class);
			// Every city entry must have a sunRegion array; one missing it makes getJSONArray
			// throw and the whole result null.
			for (int i = 0; i < data_listAry.length(); i++) {
				JSONObject object2 = (JSONObject) data_listAry.get(i);
				// data_list.get(i) --> sunRegion
				JSONArray units_listAry = object2.getJSONArray("sunRegion");
				List<CityDataSubBean> units_list = JSON.parseArray(units_listAry.toString(), CityDataSubBean.class);

				data_list.get(i).setSunRegion(units_list);
			}
			result.setData(data_list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
