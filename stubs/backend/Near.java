package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's calls of nearby services and store owners: categories, stores, calls,
 * blackboards, reviews. A store ("services") carries the fields of NearStoreDetailDataBean, and is
 * also a service point of group orders (Spell); its
 * blackboard ("blacks", one a store) keeps its images as "attrs". Shopping reviews
 * ("shop_reviews") are posts (parent_speech_id "0") and their follow-ups.
 */
class Near {
	static void register(Backend b) {
		Store s = b.store;

		// 周边服务分类
		b.on("/near/listNearServiceCatg", c -> s.all("near_categories"));

		// 某分类的商家: 同区域(店铺或请求没有区域时不限), 定位的店铺还要在 distant 米以内
		b.on("/near/listNearServiceByCatg", c -> {
			String catg = c.need("catg_id", "请选择分类");
			String region = c.p("region_id");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject o : s.where("services", x -> catg.equals(x.getString("catg_id")))) {
				String r = o.getString("region_id");
				if (!region.isEmpty() && r != null && !r.isEmpty() && !region.equals(r)) {
					continue;
				}
				JSONObject store = copy(o);
				double meters = Store.distance(Store.number(c.p("lat")), Store.number(c.p("lng")),
						Store.number(o.getString("latitude")), Store.number(o.getString("longtitude")));
				if (!Double.isNaN(meters) && "FG1".equals(o.getString("logical_pos_type"))) {
					if (Math.round(meters) > Store.number(c.p("distant"))) {
						continue;
					}
					store.put("distant", String.valueOf(Math.round(meters)));
				}
				found.add(store);
			}
			return c.page(found);
		});

		b.on("/near/getNearServiceDetail", c -> {
			JSONObject detail = copy(service(s, c.p("service_id")));
			JSONObject black = s.find("blacks", "service_id", detail.getString("service_id"));
			JSONArray attrs = new JSONArray();
			if (black != null) {
				JSONObject board = copy(black);
				board.remove("attrs");
				detail.put("blackBoard", board);
				// 黑板报图片是完整地址: 编辑页以 http 开头区分服务器上的图片和本机新选的
				attrs.addAll(black.getJSONArray("attrs"));
			}
			detail.put("blackBoardAttrs", attrs);
			return detail;
		});

		b.on("/near/addNearServiceCallCount", c -> {
			JSONObject store = service(s, c.p("service_id"));
			store.put("call_count", String.valueOf((long) Store.number(store.getString("call_count")) + 1));
			return "";
		});

		// 拨打电话记录: obj_type 说明打给谁(FB5 店铺, FB8/FB9 拼单)
		b.on("/mycenter/addCallLog", c -> {
			JSONObject log = new JSONObject(true);
			log.put("user_id", c.p("c_user_id"));
			log.put("obj_type", c.need("obj_type", "参数错误"));
			log.put("obj_id", c.need("obj_id", "参数错误"));
			log.put("phone", c.need("phone", "请输入手机号"));
			log.put("create_time", Store.now());
			s.add("call_logs", "log_id", log);
			return "";
		});

		// 店铺图片: 大小图同一张
		b.on("/myservice/uploadServiceImage", c -> {
			String path = b.keep(c.files("file").get(0));
			JSONObject images = new JSONObject(true);
			images.put("large_image", path);
			images.put("small_image", path);
			return images;
		});

		// 黑板报图片: 分号分隔的路径(同 /circle/uploadForumFile), 作为 images 交给 saveMyServiceBlack
		b.on("/myservice/uploadServiceFile", c -> Circle.upload(b, c));

		// 开店: 验证码对了, 店铺成为用户的 my_service
		b.on("/myservice/saveMyService", c -> {
			JSONObject user = c.user();
			if (user.getJSONObject("my_service") != null) {
				throw new Backend.Refused("您已开通店铺");
			}
			Accounts.checkIdentify(s, c.p("phoneNumber"), c.p("identifyCode"));
			JSONObject store = new JSONObject(true);
			fill(s, c, store);
			store.put("user_id", user.getString("user_id"));
			store.put("username", user.getString("username"));
			store.put("call_count", "0");
			store.put("logical_pos_type", "FG1");
			store.put("logical_pos_type_name", "定位");
			store.put("state", "1");
			store.put("create_time", Store.now());
			s.add("services", "service_id", store);
			store.put("invite_id", store.getString("service_id"));
			store.put("invite_code", "D" + store.getString("service_id"));
			JSONObject mine = new JSONObject(true);
			for (String key : Arrays.asList("service_id", "service_name", "invite_id", "invite_code")) {
				mine.put(key, store.getString(key));
			}
			user.put("my_service", mine);
			return store.getString("service_id");
		});

		b.on("/myservice/modifyMyService", c -> {
			JSONObject store = own(s, c, c.p("ms.service_id"));
			Accounts.checkIdentify(s, c.p("phoneNumber"), c.p("identifyCode"));
			fill(s, c, store);
			store.put("state_time", Store.now());
			JSONObject mine = c.user().getJSONObject("my_service");
			if (mine != null) {
				mine.put("service_name", store.getString("service_name"));
			}
			return "";
		});

		// 发布或编辑黑板报(每店一块): 改文字, 新图片加在后面
		b.on("/myservice/saveMyServiceBlack", c -> {
			JSONObject store = own(s, c, c.p("service_id"));
			String content = c.need("content", "请输入内容");
			JSONObject black = s.find("blacks", "service_id", store.getString("service_id"));
			if (black == null) {
				black = s.add("blacks", "black_board_id", new JSONObject(true));
				black.put("service_id", store.getString("service_id"));
				black.put("create_time", Store.now());
				black.put("attrs", new JSONArray());
			}
			black.put("content", content);
			black.put("state", "1");
			black.put("state_time", Store.now());
			for (String path : paths(c.p("images"))) {
				JSONObject attr = new JSONObject(true);
				String id = s.newId();
				attr.put("ID_", id);
				attr.put("attr_id", id);
				attr.put("black_board_id", black.getString("black_board_id"));
				attr.put("content", path);
				attr.put("state", "1");
				attr.put("create_time", Store.now());
				black.getJSONArray("attrs").add(attr);
			}
			return black.getString("black_board_id");
		});

		// 删除黑板报图片: black_board_attr_ids 逗号分隔, 只能删自己店铺的
		b.on("/myservice/deleteMyServiceBlackImage", c -> {
			List<String> ids = paths(c.need("black_board_attr_ids", "请选择图片"));
			for (JSONObject black : s.all("blacks")) {
				JSONArray attrs = black.getJSONArray("attrs");
				for (Object a : new ArrayList<>(attrs)) {
					if (ids.contains(((JSONObject) a).getString("ID_"))) {
						own(s, c, black.getString("service_id"));
						attrs.remove(a);
					}
				}
			}
			return "";
		});

		// 晒单点评: 请求的城市(c_region_id, 为空时不限)的, 没有城市的点评处处列出;
		// 每页的帖子带图片和回复(sunSpeechs), 赞数来自 FA6 的赞
		b.on("/circle/listShoppingReviews", c -> {
			String region = c.p("c_region_id");
			List<JSONObject> posts = new ArrayList<>();
			for (JSONObject o : s.where("shop_reviews", x -> "0".equals(x.getString("parent_speech_id"))
					&& (region.isEmpty() || x.getString("city_region_id") == null || region.equals(x.getString("city_region_id"))))) {
				JSONObject post = review(s, o, c.p("c_user_id"));
				List<JSONObject> replies = new ArrayList<>();
				for (JSONObject r : s.where("shop_reviews", r -> o.getString("speech_id").equals(r.getString("parent_speech_id")))) {
					replies.add(review(s, r, c.p("c_user_id")));
				}
				post.put("sunSpeechs", Circle.sunSpeechs(replies, Integer.MAX_VALUE));
				posts.add(post);
			}
			return c.page(posts);
		});

		// 发表点评(parent_speech_id "0")或回复
		b.on("/circle/saveShoppingReviews", c -> {
			String parent = c.p("speech.parent_speech_id");
			if (!parent.equals("0") && s.find("shop_reviews", "speech_id", parent) == null) {
				throw new Backend.Refused("该点评已不存在");
			}
			JSONObject speech = new JSONObject(true);
			speech.put("parent_speech_id", parent.isEmpty() ? "0" : parent);
			speech.put("user_id", c.p("c_user_id"));
			speech.put("username", c.p("speech.username"));
			speech.put("title", c.p("speech.title"));
			speech.put("content", c.need("speech.content", "请输入评论内容"));
			speech.put("dest_user_id", c.p("speech.dest_user_id"));
			speech.put("dest_username", c.p("speech.dest_username"));
			JSONObject user = s.find("users", "user_id", c.p("c_user_id"));
			speech.put("small_image", user == null ? "" : user.getString("small_image"));
			speech.put("state", "1");
			speech.put("create_time", Store.now());
			s.add("shop_reviews", "speech_id", speech);
			speech.put("images", Circle.images(s, speech.getString("speech_id"), c.p("images")));
			return speech.getString("speech_id");
		});
	}

	/** The store of that id, else refused (a store is also a group order's service point). */
	static JSONObject service(Store s, String id) {
		JSONObject store = s.find("services", "service_id", id);
		if (store == null) {
			throw new Backend.Refused("该店铺不存在");
		}
		return store;
	}

	/** The calling user's own store of that id, else refused. */
	private static JSONObject own(Store s, Backend.Call c, String id) {
		JSONObject store = service(s, id);
		if (!c.user().getString("user_id").equals(store.getString("user_id"))) {
			throw new Backend.Refused("只能修改自己的店铺");
		}
		return store;
	}

	/** The store's fields from the ms.* parameters of opening or editing it. */
	private static void fill(Store s, Backend.Call c, JSONObject store) {
		JSONObject catg = s.find("near_categories", "catg_id", c.need("ms.catg_id", "请选择店铺类别"));
		if (catg == null) {
			throw new Backend.Refused("请选择店铺类别");
		}
		store.put("service_name", c.need("ms.service_name", "请输入店铺名称"));
		store.put("address", c.need("ms.address", "请输入店铺地址"));
		store.put("phone", c.need("ms.phone", "请输入手机号"));
		store.put("small_image", c.need("ms.small_image", "请先选择图片"));
		store.put("large_image", c.p("ms.large_image"));
		store.put("catg_id", catg.getString("catg_id"));
		store.put("catg_name", catg.getString("catg_name"));
		for (String key : Arrays.asList("detail", "mobile", "region_id", "latitude", "longtitude")) {
			store.put(key, c.p("ms." + key));
		}
	}

	/** A review as the list shows it: its images, its okCount and whether the caller liked it. */
	private static JSONObject review(Store s, JSONObject o, String userId) {
		JSONObject r = copy(o);
		if (r.getJSONArray("images") == null) {
			r.put("images", new JSONArray());
		}
		String id = o.getString("speech_id");
		r.put("okCount", Shop.okCount(s, "FA6", id));
		r.put("isOK", Shop.liked(s, "FA6", id, userId) ? "1" : "0");
		return r;
	}

	/** A list posted as "a;b;c" or "a,b,c", without empty items. */
	private static List<String> paths(String list) {
		List<String> items = new ArrayList<>();
		for (String item : list.split("[,;]")) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	private static JSONObject copy(JSONObject o) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(o);
		return copy;
	}
}
