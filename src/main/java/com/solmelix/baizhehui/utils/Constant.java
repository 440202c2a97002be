/*
 * Holds app-wide constants: the defaults AccountUtil falls back to when stored values are empty,
 * activity request codes, page and menu tags, storage folders, share prefixes and server paths.
 * Most fields are compile-time constants, which the compiler copies into callers, so reading them
 * does not initialise the class. Reading a DIR_ field or URL_BASE does initialise it, and that is
 * when Environment.getExternalStorageDirectory() is called for the DIR_ paths. URL_IMAGE and
 * URL_BASE are not final, so they can be reassigned at runtime and are read fresh on each use.
 * Most URL_ fields are paths that begin with a slash and have no host.
 */
package com.solmelix.baizhehui.utils;

import android.os.Environment;

/**
 * DEFAULT_LATITUDE and DEFAULT_LONGTITUDE also act as a marker: AccountUtil.isLocation reports no
 * location when both stored coordinates read back as these exact strings, so changing them changes
 * that test. DIR_CACHE_IMAGE and DIR_UPLOAD_IMAGE are the DIR_CACHE path plus /image and
 * /picupload. spell_pickup_type has two options: index 0 is delivery by the order owner and index
 * 1 is pickup by followers. The array reference is final, but its elements can still be changed.
 */
public class Constant {
	// 默认App_client_id
	public static final String DEFAULT_APP_CLIENT_ID = "123456789";
	// 默认的区域ID
	public static final String DEFAULT_C_REGION_ID = "110100000";
	// 默认的区域名称
	public static final String DEFAULT_C_REGION_NAME = "北京";
	// 默认纬度
	public static final String DEFAULT_LATITUDE = "40.021825";
	// 默认经度
	public static final String DEFAULT_LONGTITUDE = "116.462766";
	// 城市id
	public static final String DEFAULT_REGION_ID = "";
	// 城市名称
	public static final String DEFAULT_REGION_NAME = "";
	// 超市 全部
	public static final String PRO_CATE_1_DEFAULT = "全部";
	// 超市 默认分类
	public static final String PRO_CATE_2_DEFAULT = "分类";
	// 拼单哪团服务 默认超市
	public static final String PRO_CATE_3_DEFAULT = "超市";
	// 请求选择城市
	public static final int REQUEST_CITY_SELECT = 10000 + 1;
	/**
	 * Evaluates to 10002. Request codes run from 10001 to 10027 with each offset used once, so no
	 * two collide, and MSG_SHOP_RECOMMEND takes 10000, just below them.
	 */
	public static final int REQUEST_PRO_ADD_COMT = 10000 + 2;
	/**
	 * Evaluates to 10003.
	 */
	public static final int REQUEST_SEL_CIRCLE = 10000 + 3;
	/**
	 * Evaluates to 10004, the value right after the circle selection code.
	 */
	public static final int REQUEST_SEL_COMMUNITY = 10000 + 4;
	/**
	 * Evaluates to 10005, distinct from the other ADD_COMT codes 10002, 10006, 10007 and 10020.
	 */
	public static final int REQUEST_NEAR_STORE_DETAIL_ADD_COMT = 10000 + 5;
	/**
	 * Evaluates to 10006; the gallery and camera variants differ by one, so each picture source
	 * has its own code.
	 */
	public static final int REQUEST_PICK_GALLERY_ADD_COMT = 10000 + 6;
	/**
	 * Evaluates to 10007.
	 */
	public static final int REQUEST_PICK_CAMERA_ADD_COMT = 10000 + 7;
	/**
	 * Evaluates to 10008.
	 */
	public static final int REQUEST_ADD_FOLLOW_SPEECH = 10000 + 8;
	/**
	 * Evaluates to 10009, right after the add-follow code.
	 */
	public static final int REQUEST_RESEND_FAIL_SPEECH = 10000 + 9;
	/**
	 * Evaluates to 10010.
	 */
	public static final int REQUEST_TO_LOGIN = 10000 + 10;
	/**
	 * Evaluates to 10011.
	 */
	public static final int REQUEST_EDIT_STORE = 10000 + 11;
	/**
	 * Evaluates to 10012.
	 */
	public static final int REQUEST_CLEAR_MY_COMTS = 10000 + 12;
	/**
	 * Evaluates to 10013.
	 */
	public static final int REQUEST_EDIT_MY_COMMUNITY = 10000 + 13;
	/**
	 * Evaluates to 10014; the edit code for the same list follows at 10015.
	 */
	public static final int REQUEST_ADD_BLACK = 10000 + 14;
	/**
	 * Evaluates to 10015.
	 */
	public static final int REQUEST_EDIT_BLACK = 10000 + 15;
	// 裁剪图片
	public static final int REQUEST_CROP_ICON = 10000 + 16;
	/**
	 * Evaluates to 10017, after the crop code at 10016.
	 */
	public static final int REQUEST_OPEN_STORE = 10000 + 17;
	// 修改用户名
	public static final int REQUEST_MODIFY_UNAME = 10000 + 18;
	/**
	 * Evaluates to 10019, after the rename code at 10018.
	 */
	public static final int REQUEST_STORE_DETAIL_ADD_CALL = 10000 + 19;
	// 拼单商品详情添加评论
	public static final int REQUEST_SPELL_PRO_DETAIL_ADD_COMT = 10000 + 20;
	// 去付款
	public static final int REQUEST_SPELL_PAY = 10000 + 21;
	// 提交收款支付宝账号
	public static final int REQUEST_SAVE_ALIPAY = 10000 + 22;
	// 马上提现
	public static final int REQUEST_TI_JIFEN = 10000 + 23;
	// 开拼单记录
	public static final int REQUEST_SPELL_RECORD = 10000 + 24;
	// 邀请码
	public static final int REQUEST_INVITE_CODE = 10000 + 25;
	// 评论拼单服务
	public static final int REQUEST_SPELL_ADD_COMT = 10000 + 26;
	// 开启拼单通知
	public static final int REQUEST_OPEN_SPELL = 10000 + 27;
	// 超市推荐消息ID
	public static final int MSG_SHOP_RECOMMEND = 10000;

	/**
	 * The four FROM_PAGE_ values are distinct lowercase words: my, circle, spell and other.
	 */
	public static final String FROM_PAGE_1 = "my";
	/**
	 * This is the same word as the circle_ prefix of AccountUtil's circle community keys, but the
	 * two are separate strings.
	 */
	public static final String FROM_PAGE_2 = "circle";
	/**
	 * This is the same word as the spell_ prefix of AccountUtil's spell community keys, again as a
	 * separate string.
	 */
	public static final String FROM_PAGE_3 = "spell";
	/**
	 * This fourth value is distinct from the three named pages.
	 */
	public static final String FROM_PAGE_4 = "other";
	// 底部按钮模块TAG
	public static final String MENU_TAG_1 = "menu_1";
	/**
	 * The tags follow the pattern menu_ plus a number, from 1 to 4, each distinct.
	 */
	public static final String MENU_TAG_2 = "menu_2";
	/**
	 * Evaluates to "menu_3".
	 */
	public static final String MENU_TAG_3 = "menu_3";
	/**
	 * Evaluates to "menu_4", the last of the four bottom-menu tags.
	 */
	public static final String MENU_TAG_4 = "menu_4";

	// 编码utf-8
	public static final String ENCODING = "UTF-8";

	// 微信APPID
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	// 小区拼单服务
	public static final String[] spell_pickup_type = new String[] { "单主送货",
			"跟单者自提" };

	// 存储根目录
	public static final String DIR_CACHE = Environment
			.getExternalStorageDirectory().getPath() + "/baizhehui";
	// 缓存图片
	public static final String DIR_CACHE_IMAGE = Environment
			.getExternalStorageDirectory().getPath() + "/baizhehui/image";
	// 上传图片
	public static final String DIR_UPLOAD_IMAGE = Environment
			.getExternalStorageDirectory().getPath() + "/baizhehui/picupload";

	// 微信分享app
	public static final String SHARE_URL = "http://www.app-server.example/app/goods_getShareGood.action?goodId=";
	// 微信分享拼单超市商品
	public static final String SHARE_SPELL_PRO_URL = "http://www.app-server.example/app/goods_pinGoodshare.action?goodId=";
	// 微信分享拼单详情
	public static final String SHARE_SPELL_DETAIL_URL = "http://www.app-server.example/app/pin_pinDetailshare.action?orderId=";
	// 图片根目录
	public static String URL_IMAGE = "";
	// 服务器地址BaiZheHuiService
	public static String URL_BASE = "http://www.app-server.example/BaiZheHuiService";
	// 检测更新
	public static final String URL_VERSION = "/rest/Version";
	// 检测更新
	public static final String URL_CHECK_UPDATE = "/app/checkUpdate";
	// 注册
	public static final String URL_REGIST = "/user/registUser";
	// 登录
	public static final String URL_LOGIN = "/user/checkLogin";
	// 检验手机号
	public static final String URL_CHECK_PHONE = "/user/checkPhoneNumber";
	// 检验用户名
	public static final String URL_CHECK_USERNAME = "/user/checkUsername";
	// 搜索地区
	public static final String URL_CITY_LIST = "/region/listValidRegion";
	// 超市的商品
	public static final String URL_PRODUCTS = "/good/getGoodList";
	// 超市的分类
	public static final String URL_CATEGORY = "/good/getCategory";
	// 超市的广告
	public static final String URL_SHOP_AD = "/ad/listAdvertisement";
	// 广告详细
	public static final String URL_AD_DETAIL = "/ad/getAdvertisementDetail";
	// 获取超市分店条件
	public static final String URL_MARKETS = "/good/getMarketByReginId";
	// 获取超市批发市场和商城集合列表
	public static final String URL_SHOP = "/good/getMarketAndSurpriseList";
	// 获取超市推荐商品列表
	public static final String URL_SHOP_REC = "/good/listRecommendGood";
	/**
	 * This is one of four paths under /near/; it and the next path differ only in their final
	 * segment.
	 */
	public static final String URL_NEAR_BY = "/near/listNearServiceCatg";
	/**
	 * This differs from URL_NEAR_BY only in the last path segment.
	 */
	public static final String URL_NEAR_STORE = "/near/listNearServiceByCatg";
	/**
	 * This path is under /near/ like the store listing and detail paths.
	 */
	public static final String URL_NEAR_STORE_ADD_CALL = "/near/addNearServiceCallCount";
	/**
	 * The detail path for a single /near/ entry sits next to the list and call-count paths.
	 */
	public static final String URL_NEAR_STORE_DETAIL = "/near/getNearServiceDetail";
	/**
	 * This path is under /good/, like URL_PRODUCTS and URL_PRO_DETAIL_LIKE_GOODS.
	 */
	public static final String URL_PRO_DETAIL = "/good/getGoodDetail";
	/**
	 * The read and write evaluation paths share /common/ and differ only in get versus save.
	 */
	public static final String URL_PRO_DETAIL_GET_COMMENTS = "/common/getEvaluation";
	/**
	 * This is the write counterpart of URL_PRO_DETAIL_GET_COMMENTS under the same /common/ prefix.
	 */
	public static final String URL_PRO_DETAIL_SEND_COMMENT = "/common/saveEvaluation";
	/**
	 * This path is under /good/, like the other goods detail paths.
	 */
	public static final String URL_PRO_DETAIL_LIKE_GOODS = "/good/getAlikeGood";
	// 超市详情, 同款商品-跟附近门店(默认)
	public static final String URL_PRO_DETAIL_MARKET_NEAR = "/good/getMarketBranchByNearby";
	// 超市详情, 同款商品-跟附近门店(距离最近)
	public static final String URL_PRO_DETAIL_MARKET_DISTANCE = "/good/getMarketBranchByDistance";
	// 超市详情, 同款商品-跟附近门店(条件)
	public static final String URL_PRO_DETAIL_MARKET_CONDITION = "/good/getMarketBranchCondition";
	// 超市详情, 同款商品-跟附近门店(地区)
	public static final String URL_PRO_DETAIL_MARKET_REGION = "/good/getMarketBranchByRegion";
	// 关于拼单-服务点
	public static final String URL_SPELL_SERVICE_POINTS = "/pindan/listPinDanService";
	// 关于拼单-收费规则
	public static final String URL_SPELL_FEE_RULE = "/pindan/listPinDanServiceRule";
	// 拼单详情
	public static final String URL_SPELL_DETAIL = "/pindan/getOrder";
	// 拼单-GoodsAttrs
	public static final String URL_SPELL_GET_GOODS_ATTR = "/pindan/getGoodsAttrs";
	// 拼单-帮帮团帮助
	public static final String URL_SPELL_HELP = "/pindan/getHelp";
	// 拼单-拼单协议
	public static final String URL_SPELL_PROTOCOL = "/app/getPinProtocol";
	// 拼单-小区
	public static final String URL_SPELL_VILLAGE_LISTS = "/pindan/listCommunityOrder";
	// 拼单-附近
	public static final String URL_SPELL_NEARBY_LISTS = "/pindan/listNearbyOrder";
	// 拼单-我的
	public static final String URL_SPELL_MY_LISTS = "/pindan/listMyOrder";
	// 拼单-单主朋友圈
	public static final String URL_SPELL_FRIEND_LISTS = "/pindan/listMyFriendOrder";
	// 拼单-搜索
	public static final String URL_SPELL_FRIEND_LISTS_SEARCH = "/pindan/listFriendOrder";
	// 拼商品-加单
	public static final String URL_SPELL_ADD_GOODS = "/pindan/addGoods";
	// 拼商品-确定是否接单
	public static final String URL_SPELL_CONFIRM_GOODS = "/pindan/confirmGoods";
	// 开启拼单
	public static final String URL_SPELL_OPEN = "/pindan/createOrder";
	// 拼单消息
	public static final String URL_SPELL_MSG = "/pindanmsg/listPinDanMessage";
	// 拼单-跟单
	public static final String URL_SPELL_ADD_FOLLOW = "/pindan/createOrderMember";
	// 拼单-处理跟单成员
	public static final String URL_SPELL_DEAL_MEMBER = "/pindan/dealOrderMember";
	// 拼单-订单交易
	public static final String URL_SPELL_DEAL_ORDER = "/pindan/dealOrder";
	// 拼单-跟单者支付订单
	public static final String URL_SPELL_PAY = "/pay/payOrderMember";
	// 拼单-单主拼单记录
	public static final String URL_SPELL_RECORD = "/pindan/getOrderMembers";
	// 拼电器跟单者列表
	public static final String URL_DELIVER_GOODS = "/pindan/listDeliverGoods";
	// 买家到货确认
	public static final String URL_ARRIVAL_CONFIRM = "/pindan/arrivalConfirm";
	// 圈子
	public static final String URL_CIRCLES = "/circle/listCircleByRegionId";
	// 圈子论坛
	public static final String URL_CIRCLE_FORUM = "/circle/listCircleForum";
	// 点赞
	public static final String URL_ADD_FAV = "/favorite/addFavorite";
	// 添加圈子动态
	public static final String URL_ADD_CIRCLE_SPEECH = "/circle/saveCircleForumSpeech";
	// 圈子动态
	public static final String URL_CIRCLE_FORUM_SPEECH = "/circle/listCircleForumSpeech";
	// 动态-关注的用户
	public static final String URL_SPEECH_FOLLOW = "/circle/listCircleSpeechFollow";
	// 保存反馈
	public static final String URL_FEED_BACK = "/mycenter/saveMyOpinion";
	// 我的- 发布的动态
	public static final String URL_MY_SPEECHS = "/mycenter/listMySpeech";
	// 我的-我的评论
	public static final String URL_MY_COMTS = "/mycenter/listMyEvaluation";
	// 我的-清除我的评论
	public static final String URL_CLEAR_MY_ALL_COMTS = "";
	// 获取商圈区域
	public static final String URL_COMMUNITYS_REGION = "/community/listCommunityByRegion";
	// 获取商圈定位
	public static final String URL_COMMUNITYS_LBS = "/community/listCommunityByLBS";
	// 选择商圈
	public static final String URL_COMMUNITYS_CHOICE = "/community/selectCommunity";
	/**
	 * This path is under /mycenter/, alongside the feedback, my-info and username paths.
	 */
	public static final String URL_CALL_LOG = "/mycenter/addCallLog";
	/**
	 * This path is under /common/, like the evaluation and alarm paths.
	 */
	public static final String URL_OPTION = "/common/opt";
	// 拼单加入商品
	public static final String URL_PINDAN = "/pindan/listGoods";
	// 拼单加入商品详情
	public static final String URL_PINDAN_PRO_DETAIL = "/pindan/getGoods";
	// 商品评论
	public static final String URL_SHOP_COMMENTS = "/circle/listShoppingReviews";
	// 发布商品评论
	public static final String URL_SAVE_SHOP_COMMENT = "/circle/saveShoppingReviews";
	// 编辑超市门店信息
	public static final String URL_EDIT_STORE = "/myservice/modifyMyService";
	// 获取用户ID
	public static final String URL_GET_USER_ID = "/user/getUserId";
	// 上报应用状态
	public static final String URL_SAVE_APP_STATUS = "/app/saveAppStatus";
	// 我的收藏
	public static final String URL_FAVS = "/favorite/listFavoriteByUser";
	// 我的历史
	public static final String URL_HISTORYS = "/history/listHistoryByUser";
	// 删除我的历史
	public static final String URL_DEL_HISTORY = "/history/deleteHistoryById";
	// 清空我的历史
	public static final String URL_CLEAR_HISTORYS = "/history/deleteHistoryByUser";
	// 删除我的收藏
	public static final String URL_DEL_FAV = "/favorite/removeFavorite";
	// 清空我的收藏
	public static final String URL_CLEAR_FAVS = "/favorite/deleteFavoriteByUser";
	// 添加小区门店黑名单
	public static final String URL_SAVE_BLACK = "/myservice/saveMyServiceBlack";
	// 删除黑名单图片
	public static final String URL_DELETE_BLACK_IMAGE = "/myservice/deleteMyServiceBlackImage";
	// 我的信息
	public static final String URL_MY_INFO = "/mycenter/getMyInfo";
	// 保存用户头像
	public static final String URL_SAVE_USER_ICON = "/mycenter/saveUserHead";
	// 上传用户头像
	public static final String URL_UPLOAD_USER_ICON = "/mycenter/uploadUserHead";
	// 修改用户名
	public static final String URL_MODIFY_USER_NAME = "/mycenter/modifyMyUsername";
	// 开启门店
	public static final String URL_OPEN_STORE = "/myservice/saveMyService";
	// 上传门店图片
	public static final String URL_UPLOAD_STORE_ICON = "/myservice/uploadServiceImage";
	// 上传黑名单图片
	public static final String URL_UPLOAD_BLACK_ICON = "/myservice/uploadServiceFile";
	// 上传文件
	public static final String URL_UPLOAD_FILE = "/circle/uploadForumFile";
	// 上传已有闪屏页
	public static final String URL_SAVE_POWERON = "/user/savePoweron";
	// 修改密码
	public static final String URL_MODIFY_PWD = "/user/updatePassword";
	// 获取新密码
	public static final String URL_GET_NEW_PWD = "/user/getNewPassword";
	// 获取验证码
	public static final String URL_GET_IDENTIFY = "/user/getIdentify";
	// 意见反馈列表
	public static final String URL_FEEDBACK_LIST = "/mycenter/listOpinion";
	// 我的积分
	public static final String URL_JIFEN_HISTORY = "/myjifen/listPayHistory";
	// 积分规则
	public static final String URL_JIFEN_RULE = "/myjifen/getJifenRule";
	// 积分商品列表
	public static final String URL_JIFEN_GOODS = "/myjifen/listJiFenGoods";
	// 积分兑换
	public static final String URL_JIFEN_PAY = "/myjifen/payJifenGood";
	// 提交收款支付宝账号
	public static final String URL_SAVE_ALIPAY = "/mycenter/saveMyAlipay";
	// 马上提现
	public static final String URL_TI_JIFEN = "/myjifen/jifenToMoney";
	// 我的邀请码
	public static final String URL_INVITE_MA = "/mycenter/saveInviteCode";
	// 订单交易评价好撤销
	public static final String URL_EVALU_OK = "/common/getEvaluationOK";
	// 保存交易评价好撤销
	public static final String URL_SAVE_EVALU = "/common/saveEvaluationOK";
	// 保存提醒
    public static final String URL_SAVE_ALARM = "/common/saveAlarm";
}
