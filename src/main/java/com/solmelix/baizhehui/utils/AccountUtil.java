/*
 * Reads and writes the user's login data, location and community choices as string and boolean
 * entries through SpUtil, each under a fixed key. Most getters return the stored value as is, and
 * some replace an empty value with a Constant default. Several methods build on others:
 * getUsername checks isLogin, and the alipay and invite-code entries are keyed with getUserId and
 * getUsername. The circle and spell community choices are two parallel groups of five keys. The
 * two setXWithY methods fill one group from a community bean only while that group's id is empty,
 * and signOut resets the login flag and a fixed list of keys.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommunityDataListBean;

public class AccountUtil {
	// 获取用户登陆ID
	public static String getUserId(Context context) {
		// A real login id wins and the temporary id is the fallback; signOut empties userId but
		// not tempUserId, so after sign-out this returns the temporary id.
		String userId = SpUtil.getInfo(context, "userId");
		String tempId = SpUtil.getInfo(context, "tempUserId");
		if (TextUtils.isEmpty(userId)) {
			return tempId;
		} else {
			return userId;
		}
	}

	// 获取用户名
	public static String getUsername(Context context) {
		String userName = SpUtil.getInfo(context, "userName");
		// This is decided by the isLogin flag, not by whether userName is empty, so a stored name
		// is ignored while the flag is false.
		if (isLogin(context)) {
			return userName;
		} else {
			return context.getString(R.string.no_login_username);
		}
	}

	// 获取用户手机号码
	public static String getUserPhone(Context context) {
		return SpUtil.getInfo(context, "phoneNumber");
	}

	// 获取密码
	public static String getPassword(Context context) {
		return SpUtil.getInfo(context, "userPwd");
	}

	// 我的积分
	public static String getMyJifen(Context context) {
		return SpUtil.getInfo(context, "myJifen");
	}

	// 支付宝
	public static String getAlipay(Context context) {
		// The key is built per user: uid "42" and name "tom" give "alipay42tom". While logged out,
		// the name part is the no-login resource string, so that entry is kept apart from the
		// logged-in one.
		String uid = getUserId(context);
		String un = getUsername(context);
		return SpUtil.getInfo(context, "alipay" + uid + un);
	}

	// 保存支付宝账号
	public static void saveAlipay(Context context, String alipay) {
		// saveAlipay must build the same key as getAlipay; if the login state or ids change
		// between saving and reading, the read looks under a different key.
		String uid = getUserId(context);
		String un = getUsername(context);
		SpUtil.setInfo(context, "alipay" + uid + un, alipay);
	}

	// 邀请码
	public static String getInviteMa(Context context) {
		// This uses the same per-user key scheme as getAlipay with the prefix invite_ma, and
		// saveInviteMa writes under that same key.
		String uid = getUserId(context);
		String un = getUsername(context);
		return SpUtil.getInfo(context, "invite_ma" + uid + un);
	}

	// 保存邀请码
	public static void saveInviteMa(Context context, String alipay) {
		String uid = getUserId(context);
		String un = getUsername(context);
		SpUtil.setInfo(context, "invite_ma" + uid + un, alipay);
	}

	// 默认省份id
	public static String getCRegionId(Context context) {
		// A missing or empty entry yields the default, because TextUtils.isEmpty treats null and
		// "" alike.
		String region_id = SpUtil.getInfo(context, "c_region_id");
		if (TextUtils.isEmpty(region_id)) {
			region_id = Constant.DEFAULT_C_REGION_ID;
		}
		return region_id;
	}

	// 默认省份名称
	public static String getCRegionName(Context context) {
		String region_name = SpUtil.getInfo(context, "c_region_name");
		if (TextUtils.isEmpty(region_name)) {
			region_name = Constant.DEFAULT_C_REGION_NAME;
		}
		return region_name;
	}

	// 城市id
	public static String getRegionId(Context context) {
		String region_id = SpUtil.getInfo(context, "region_id");
		if (TextUtils.isEmpty(region_id)) {
			region_id = Constant.DEFAULT_REGION_ID;
		}
		return region_id;
	}

	// 城市名称
	public static String getRegionName(Context context) {
		String region_name = SpUtil.getInfo(context, "region_name");
		if (TextUtils.isEmpty(region_name)) {
			region_name = Constant.DEFAULT_REGION_NAME;
		}
		return region_name;
	}

	// 商圈id
	public static String getCircleId(Context context) {
		return SpUtil.getInfo(context, "circle_id");
	}

	// 商圈名称
	public static String getCircleName(Context context) {
		return SpUtil.getInfo(context, "circle_name");
	}

	// 小区id
	public static String getCommunityId(Context context) {
		return SpUtil.getInfo(context, "community_id");
	}

	// 小区名称
	public static String getCommunityName(Context context) {
		return SpUtil.getInfo(context, "community_name");
	}

	// 小区纬度
	public static String getCommunityLat(Context context) {
		return SpUtil.getInfo(context, "community_lat");
	}

	// 小区经度
	public static String getCommunityLng(Context context) {
		return SpUtil.getInfo(context, "community_lng");
	}

	// 圈子选择的小区id
	public static String getCircleCommunityId(Context context) {
		// This id gates setCircleCommunityIdWithSpell, which writes all five circle_community_*
		// keys only while it is empty.
		String commCircleId = SpUtil.getInfo(context, "circle_community_id");
		return commCircleId;
	}

	// 圈子选择的小区名称
	public static String getCircleCommunityName(Context context) {
		return SpUtil.getInfo(context, "circle_community_name");
	}

	// 圈子选择的小区纬度
	public static String getCircleCommunityLat(Context context) {
		return SpUtil.getInfo(context, "circle_community_lat");
	}

	// 圈子选择的小区经度
	public static String getCircleCommunityLng(Context context) {
		return SpUtil.getInfo(context, "circle_community_lng");
	}

	// 圈子选择的小区所在城市id
	public static String getCircleCommunityRegionId(Context context) {
		String regionId = SpUtil.getInfo(context, "circle_community_region_id");
		return regionId;
	}

	// 拼单选择的小区id
	public static String getSpellCommunityId(Context context) {
		String commSpellId = SpUtil.getInfo(context, "spell_community_id");
		return commSpellId;
	}

	// 拼单选择的小区名称
	public static String getSpellCommunityName(Context context) {
		return SpUtil.getInfo(context, "spell_community_name");
	}

	// 拼单选择的小区纬度
	public static String getSpellCommunityLat(Context context) {
		return SpUtil.getInfo(context, "spell_community_lat");
	}

	// 拼单选择的小区经度
	public static String getSpellCommunityLng(Context context) {
		return SpUtil.getInfo(context, "spell_community_lng");
	}

	// 拼单选择的小区所在城市id
	public static String getSpellCommunityRegionId(Context context) {
		String regionId = SpUtil.getInfo(context, "spell_community_region_id");
		return regionId;
	}

	// 圈子选择的小区覆盖到拼单
	public static void setSpellCommunityIdWithCircle(Context context,
			CommunityDataListBean community) {
		// Values are copied only while no spell community id is stored, so an existing spell
		// choice is never replaced. The bean is read only in that case, so a null bean is never
		// touched when an id already exists.
		String commSpellId = getSpellCommunityId(context);
		if (TextUtils.isEmpty(commSpellId)) {
			// All five keys come from the same bean, so the name, coordinates and region match the
			// id.
			SpUtil.setInfo(context, "spell_community_id",
					community.getCommunity_id());
			SpUtil.setInfo(context, "spell_community_name",
					community.getCommunity_name());
			SpUtil.setInfo(context, "spell_community_lat",
					community.getLatitude());
			SpUtil.setInfo(context, "spell_community_lng",
					community.getLongtitude());
			SpUtil.setInfo(context, "spell_community_region_id",
					community.getRegion_id());
		}
	}

	// 拼单选择的小区覆盖到圈子
	public static void setCircleCommunityIdWithSpell(Context context,
			CommunityDataListBean community) {
		// This mirrors setSpellCommunityIdWithCircle: it fills the circle group only while its id
		// is empty.
		String commCircleId = getCircleCommunityId(context);
		if (TextUtils.isEmpty(commCircleId)) {
			SpUtil.setInfo(context, "circle_community_id",
					community.getCommunity_id());
			SpUtil.setInfo(context, "circle_community_name",
					community.getCommunity_name());
			SpUtil.setInfo(context, "circle_community_lat",
					community.getLatitude());
			SpUtil.setInfo(context, "circle_community_lng",
					community.getLongtitude());
			SpUtil.setInfo(context, "circle_community_region_id",
					community.getRegion_id());
		}
	}

	// 店id
	public static String getServiceId(Context context) {
		return SpUtil.getInfo(context, "service_id");
	}

	// 店名称
	public static String getServiceName(Context context) {
		return SpUtil.getInfo(context, "service_name");
	}

	// 小图标
	public static String getSmallIcon(Context context) {
		return SpUtil.getInfo(context, "small_icon");
	}

	// 大图标
	public static String getLargeIcon(Context context) {
		return SpUtil.getInfo(context, "large_icon");
	}

	// 退出当前用户
	public static void signOut(Context context) {
		// Clearing this flag makes getUsername return the no-login string. Keys not listed here,
		// such as tempUserId and the region and community keys, keep their values. Emptying
		// latitude and longtitude makes getLatitude and getLongtitude return the defaults, so
		// isLocation is false afterwards.
		SpUtil.setBooleanInfo(context, "isLogin", false);
		SpUtil.setInfo(context, "large_icon", "");
		SpUtil.setInfo(context, "latitude", "");
		SpUtil.setInfo(context, "longtitude", "");
		SpUtil.setInfo(context, "myJifen", "");
		SpUtil.setInfo(context, "alipay", "");
		SpUtil.setInfo(context, "service_id", "");
		SpUtil.setInfo(context, "service_name", "");
		SpUtil.setInfo(context, "small_icon", "");
		SpUtil.setInfo(context, "userId", "");
		SpUtil.setInfo(context, "userName", "");
		SpUtil.setInfo(context, "userPwd", "");
	}

	// 判断是否登录
	public static boolean isLogin(Context context) {
		// false is passed as the default for a flag that was never stored.
		return SpUtil.getBooleanInfo(context, "isLogin", false);
	}

	// 判断是否开店
	public static boolean isOpenStore(Context context) {
		// Having a store is inferred from a non-empty service_id; signOut empties it, so this
		// returns false after sign-out.
		String service_id = getServiceId(context);
		if (TextUtils.isEmpty(service_id)) {
			return false;
		} else {
			return true;
		}
	}

	// 获取纬度
	public static String getLatitude(Context context) {
		// An empty value falls back to DEFAULT_LATITUDE, which isLocation reads as "no position
		// stored".
		String lat = SpUtil.getInfo(context, "latitude");
		if (TextUtils.isEmpty(lat)) {
			lat = Constant.DEFAULT_LATITUDE;
		}
		return lat;
	}

	// 获取经度
	public static String getLongtitude(Context context) {
		String lng = SpUtil.getInfo(context, "longtitude");
		if (TextUtils.isEmpty(lng)) {
			lng = Constant.DEFAULT_LONGTITUDE;
		}
		return lng;
	}

	// 判断账号密码是否与已保存的一致
	public static boolean isChangeAccount(Context context, String name,
			String pwd) {
		// This returns true only when both stored values are non-empty and exactly equal name and
		// pwd. For example, stored tom/abc with tom/abc gives true, and tom/abd gives false. A
		// null argument gives false.
		String oName = SpUtil.getInfo(context, "userName");
		String oPwd = SpUtil.getInfo(context, "userPwd");
		if (!TextUtils.isEmpty(oName) && !TextUtils.isEmpty(oPwd)) {
			if (oName.equals(name) && oPwd.equals(pwd)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// 判断是否定位
	public static boolean isLocation(Context context) {
		// This is true if either coordinate differs from its default. A pair equal to both
		// defaults, or empty values that the getters replace with the defaults, counts as not
		// located. The test compares text, so "40.0218250" counts as located.
		if (!getLatitude(context).equals(Constant.DEFAULT_LATITUDE)
				|| !getLongtitude(context).equals(Constant.DEFAULT_LONGTITUDE)) {
			return true;
		}
		return false;
	}

	// 获取app_client_id
	public static String getAppClientId(Context context) {
		String appClientid = SpUtil.getInfo(context, "app_client_id");
		// If nothing is stored, Constant.DEFAULT_APP_CLIENT_ID is returned.
		if (TextUtils.isEmpty(appClientid)) {
			appClientid = Constant.DEFAULT_APP_CLIENT_ID;
		}
		return appClientid;
	}
}
