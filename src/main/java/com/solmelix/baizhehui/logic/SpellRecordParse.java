/*
 * Turns JSON response text from group-order requests into beans. parseLists builds a
 * SpellRecordBean whose data holds the order members and an evaluation block with its own list.
 * parseDealSpell, parsePaySpell and parseConfirmGoods each copy only the top-level code and data
 * fields into a CommenBean. Every method returns null for null or empty input and for input its
 * parser rejects, so callers must check for null before reading code.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.SpellRecordBean;
import com.solmelix.baizhehui.bean.SpellRecordDataBean;
import com.solmelix.baizhehui.bean.SpellRecordDataEvaluationBean;
import com.solmelix.baizhehui.bean.SpellRecordDataEvaluationListBean;
import com.solmelix.baizhehui.bean.SpellRecordDataOrderMemberBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpellRecordParse {

	/**
	 * 解析凑单记录的列表
	 * @param result
	 * @return
	 */
	public static SpellRecordBean parseLists(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		SpellRecordBean bean = new SpellRecordBean();
		try {
			// fastjson binds the top-level fields first; the data part is then parsed again by
			// hand below so its inner lists are set explicitly, and setData at the end replaces
			// whatever this pass put into data.
			bean = JSON.parseObject(result, SpellRecordBean.class);
			JSONObject obj = new JSONObject(result);
			//解析数据
			JSONObject dataObj = obj.optJSONObject("data");
			// optJSONObject returns null when data is missing or not an object; toString then
			// throws, and the catch below makes the whole method return null. The same holds for
			// orderMembers, evaluations and the evaluations list.
			SpellRecordDataBean dataBean = JSON.parseObject(dataObj.toString(), SpellRecordDataBean.class);
			//解析凑单的成员
			JSONArray orderMembersAry = dataObj.optJSONArray("orderMembers");
			List<SpellRecordDataOrderMemberBean> orderMembers = JSON.parseArray(orderMembersAry.toString(), 
					SpellRecordDataOrderMemberBean.class);
			//解析评论列表
			JSONObject evaluationsObj = dataObj.optJSONObject("evaluations");
			SpellRecordDataEvaluationBean evaluationBean = JSON.parseObject(evaluationsObj.toString(), SpellRecordDataEvaluationBean.class);
			//解析评论数据
			JSONArray listAry = evaluationsObj.optJSONArray("list");
			List<SpellRecordDataEvaluationListBean> lists = JSON.parseArray(listAry.toString(), 
					SpellRecordDataEvaluationListBean.class);
			//保存评论的列表
			evaluationBean.setList(lists);
			//保存评论到dataBean里面
			dataBean.setEvaluations(evaluationBean);
			//保存凑单的成员到dataBean里面
			dataBean.setOrderMembers(orderMembers);
			//保存dataBean到返回的bean里面
			bean.setData(dataBean);
		} catch (Exception e) {
			// Any failure, including those null lookups, discards the partly built bean instead of
			// returning it half filled.
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
	
	/**
	 * 解析处理凑单的结果
	 * @param result
	 * @return
	 */
	public static CommenBean parseDealSpell(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		CommenBean bean = new CommenBean();
		try {
			JSONObject obj = new JSONObject(result);
			//解析code  解析data数据
			if (obj.has("code")) {
				// Each key is copied only when present, so {"code":"0"} sets code to "0" and
				// leaves data unset.
				String code = obj.getString("code");
				bean.setCode(code);
			}
			if (obj.has("data")) {
				String data = obj.getString("data");
				bean.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Text that is not a JSON object, such as a bare array, lands here and yields null
			// instead of an empty bean.
			bean = null;
		}
		
		return bean;
	}
	
	/**
	 * 解析申请支付凑单的结果
	 * @param result
	 * @return
	 */
	public static CommenBean parsePaySpell(String result) {
		// Same steps as parseDealSpell: code and data are copied when present, and null comes back
		// for empty or unparsable text.
		if (result == null || result.length() == 0) {
			return null;
		}
		
		CommenBean bean = new CommenBean();
		try {
			JSONObject obj = new JSONObject(result);
			//解析code  解析data数据
			if (obj.has("code")) {
				String code = obj.getString("code");
				bean.setCode(code);
			}
			if (obj.has("data")) {
				String data = obj.getString("data");
				bean.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
	
	/**
	 * 解析确认收货的结果
	 * @param result
	 * @return
	 */
	public static CommenBean parseConfirmGoods(String result) {
		// Same steps as parseDealSpell, with the same null results.
		if (result == null || result.length() == 0) {
			return null;
		}
		
		CommenBean bean = new CommenBean();
		try {
			JSONObject obj = new JSONObject(result);
			//解析code  解析data数据
			if (obj.has("code")) {
				String code = obj.getString("code");
				bean.setCode(code);
			}
			if (obj.has("data")) {
				String data = obj.getString("data");
				bean.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
