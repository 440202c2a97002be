/*
 * Turns the JSON text of product-detail responses into bean objects, with one static method per
 * response and no shared state. The methods that return beans with nested parts use two parsers in
 * turn. fastjson first maps the whole text onto the top-level bean. Then org.json cuts out "data"
 * (and, for comments, its "list"), and fastjson maps that piece into its own typed bean, which is
 * set on the parent. The evaluation, favourite and comment-submit methods instead copy "code" and
 * "data" field by field with org.json. Null or empty text returns null, and so does any exception
 * the method catches, after its stack trace is printed.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.EvaluationOKBean;
import com.solmelix.baizhehui.bean.MarketBranchConditionBean;
import com.solmelix.baizhehui.bean.MarketBranchConditionDataBean;
import com.solmelix.baizhehui.bean.ProDetailBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;
import com.solmelix.baizhehui.bean.ProDetailDataBean;
import com.solmelix.baizhehui.bean.ProDetailLikeBean;
import com.solmelix.baizhehui.bean.ProDetailLikeDataBean;
import com.solmelix.baizhehui.bean.ProDetailMarketBean;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情相关接口json数据解析处理类
 */
public class ProDetailParse {
	/** 商品详情 */
	public static ProDetailBean parseProDetail(String json) {
		// Null or empty text returns null before either parser runs.
		if (json == null || json.length() == 0) {
			return null;
		}
		ProDetailBean bean = new ProDetailBean();
		try {
			// fastjson fills the top-level fields from the whole text; whatever it puts in data is
			// overwritten below by the separately parsed bean.
			bean = JSON.parseObject(json, ProDetailBean.class);

			// The text is parsed a second time only to reach the "data" object; getJSONObject
			// throws when the key is missing or not an object, and control goes to the catch.
			JSONObject obj = new JSONObject(json);
			JSONObject objData = obj.getJSONObject("data");

			ProDetailDataBean detailDataBean = JSON.parseObject(objData.toString(), ProDetailDataBean.class);
			// This must follow the top-level parse, because that call reassigns bean and would
			// drop a data value set earlier.
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			// A missing data key, a failed parse or a null top-level bean all give null rather
			// than a partly filled bean.
			bean = null;
		}
		return bean;
	}

	/** 商品详情所在市场列表 */
	public static ProDetailMarketBean parseProDetailMarkets(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		ProDetailMarketBean bean = new ProDetailMarketBean();
		try {
			bean = JSON.parseObject(json, ProDetailMarketBean.class);

			JSONObject obj = new JSONObject(json);
			// Here "data" must be a JSON array; an object or a missing key throws, and the method
			// returns null.
			JSONArray ary = obj.getJSONArray("data");

			// An empty array gives an empty list, so callers see no items rather than null.
			List<ProDetailMarketDataBean> datas = JSON.parseArray(ary.toString(), ProDetailMarketDataBean.class);
			bean.setData(datas);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/** 商品详情猜你喜欢商品列表 */
	public static ProDetailLikeBean parseProDetailLikes(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		ProDetailLikeBean bean = new ProDetailLikeBean();
		try {
			bean = JSON.parseObject(json, ProDetailLikeBean.class);

			JSONObject obj = new JSONObject(json);
			// Same two-pass pattern as the market list, again requiring "data" to be an array.
			JSONArray ary = obj.getJSONArray("data");

			List<ProDetailLikeDataBean> datas = JSON.parseArray(ary.toString(), ProDetailLikeDataBean.class);
			bean.setData(datas);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/** 商品详情评论 */
	public static ProDetailCommentBean parseProDetailComments(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		ProDetailCommentBean bean = new ProDetailCommentBean();
		try {
			bean = JSON.parseObject(json, ProDetailCommentBean.class);

			JSONObject obj = new JSONObject(json);
			JSONObject objData = obj.getJSONObject("data");
			// data is mapped twice: once as a whole for its scalar fields, then its "list" array
			// into typed list beans that replace the list from the first mapping.
			ProDetailCommentDataBean detailDataBean = JSON.parseObject(objData.toString(), ProDetailCommentDataBean.class);
			JSONArray ary = objData.getJSONArray("list");
			List<ProDetailCommentDataListBean> datas = JSON.parseArray(ary.toString(), ProDetailCommentDataListBean.class);

			// The list is attached to the data bean before that bean goes on the top-level bean; a
			// missing "list" throws earlier and the method returns null.
			detailDataBean.setList(datas);
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/** 商品详情评价 */
	public static EvaluationOKBean parseEvaluationOK(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		EvaluationOKBean evaluationBean = new EvaluationOKBean();
		try {
			// Fields are copied one by one, so keys that are absent leave the bean's matching
			// field unset instead of failing.
			JSONObject dataJson = new JSONObject(json);
			if (dataJson.has("code")) {
				evaluationBean.setCode(dataJson.optString("code"));
			}
			if (dataJson.has("data")) {
				// optJSONObject returns null when data is not an object, so the has call below
				// throws NullPointerException and the catch returns null.
				JSONObject data = dataJson.optJSONObject("data");
				if (data.has("isOK")) {
					evaluationBean.setIsOK(data.optString("isOK"));
				}
				if (data.has("okCount")) {
					evaluationBean.setOkCount(data.optString("okCount"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			evaluationBean = null;
		}
		return evaluationBean;
	}

	/** 商品详情收藏 */
	public static CommenBean parseAddFav(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObj = new JSONObject(json);
			// code and data are read as strings, each only if present; a response with neither
			// gives a bean with both unset, not null.
			if (jsonObj.has("code")) {
				bean.setCode(jsonObj.getString("code"));
			}
			if (jsonObj.has("data")) {
				bean.setData(jsonObj.getString("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here, for example when the text is not a JSON object.
			bean = null;
		}
		return bean;
	}

	/**
	 * 提交评论返回参数
	 */
	public static CommenBean parseSendComment(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}

		// Same code/data extraction as parseAddFav.
		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("code")) {
				bean.setCode(jsonObject.getString("code"));
			}
			if (jsonObject.has("data")) {
				bean.setData(jsonObject.getString("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/** 市场支行--同品类市场列表 */
	public static MarketBranchConditionBean parseMarketBranchCondition(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		MarketBranchConditionBean bean = new MarketBranchConditionBean();
		try {
			bean = JSON.parseObject(json, MarketBranchConditionBean.class);

			JSONObject obj = new JSONObject(json);
			// As with the other list responses, "data" must be an array or the method returns
			// null.
			JSONArray ary = obj.getJSONArray("data");

			List<MarketBranchConditionDataBean> datas = JSON.parseArray(ary.toString(), MarketBranchConditionDataBean.class);
			bean.setData(datas);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
