package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's calls of the shop tab: ads, markets and their branches, goods, categories,
 * regions, and the evaluations. The evaluation calls (/common/*) serve every area: type tells what is
 * evaluated (FA1 good, FA4 ad, FA5 store, FA6 post, FA8 order, FAA group-order good) and service_id
 * which one. A good's favourite and history items are Centre's.
 */
class Shop {
	/** Evaluations a page: the screens show "more" when there are more than 20. */
	static final int EVALUATION_PAGE = 20;

	static void register(Backend b) {
		Store s = b.store;

		// 评论列表: {pageNumber, totalPage, totalRow, list}, newest first
		b.on("/common/getEvaluation", c -> {
			List<JSONObject> all = evaluations(s, c.p("type"), c.p("service_id"));
			JSONObject page = c.page(all, EVALUATION_PAGE);
			page.put("totalRow", String.valueOf(all.size()));
			return page;
		});

		// 发表评论 (游客以固定名字发表)
		b.on("/common/saveEvaluation", c -> {
			JSONObject e = new JSONObject(true);
			e.put("eval_type", c.need("type", "评论对象错误"));
			e.put("eval_obj_id", c.need("service_id", "评论对象错误"));
			e.put("app_data1", c.need("content", "请输入评论内容"));
			e.put("username", c.p("username"));
			e.put("user_id", c.p("c_user_id"));
			e.put("client_id", c.p("c_app_client_id"));
			e.put("state", "1");
			e.put("create_time", Store.now());
			e.put("state_time", e.getString("create_time"));
			s.add("evaluations", "ID_", e);
			return "";
		});

		// 我的赞与赞数
		b.on("/common/getEvaluationOK", c -> {
			JSONObject ok = new JSONObject(true);
			ok.put("isOK", liked(s, c.p("type"), c.p("service_id"), c.p("c_user_id")) ? "1" : "0");
			ok.put("okCount", okCount(s, c.p("type"), c.p("service_id")));
			return ok;
		});

		// 点赞(isOK 1)或撤销(isOK 0), 每人每个对象一条
		b.on("/common/saveEvaluationOK", c -> {
			String type = c.need("type", "评价对象错误");
			String id = c.need("service_id", "评价对象错误");
			String user = c.need("c_user_id", "请先登录");
			String isOK = c.p("isOK").equals("0") ? "0" : "1";
			JSONObject mark = mark(s, type, id, user);
			if (mark == null) {
				mark = s.add("evaluation_marks", null, new JSONObject(true));
				mark.put("eval_type", type);
				mark.put("eval_obj_id", id);
				mark.put("user_id", user);
			} else if (isOK.equals("1") && isOK.equals(mark.getString("isOK"))) {
				throw new Backend.Refused("您已经赞过了");
			}
			mark.put("username", c.p("username"));
			mark.put("isOK", isOK);
			mark.put("create_time", Store.now());
			return "";
		});

		// 举报
		b.on("/common/saveAlarm", c -> {
			JSONObject alarm = new JSONObject(true);
			alarm.put("eval_type", c.need("type", "举报对象错误"));
			alarm.put("eval_obj_id", c.need("service_id", "举报对象错误"));
			alarm.put("user_id", c.p("c_user_id"));
			alarm.put("create_time", Store.now());
			s.add("alarms", "alarm_id", alarm);
			return "";
		});

		// 广告: 首页、圈子、拼单都取全部
		b.on("/ad/listAdvertisement", c -> s.all("ads"));

		b.on("/ad/getAdvertisementDetail", c -> {
			JSONObject ad = s.find("ads", "ad_id", c.need("ad_id", "广告不存在"));
			if (ad == null) {
				throw new Backend.Refused("广告不存在");
			}
			return ad;
		});

		// 开通的城市与其下的区
		b.on("/region/listValidRegion", c -> s.all("regions"));

		// 首页: 本城市的超市(近的在前), 各带五件商品, 惊喜的在前
		b.on("/good/getMarketAndSurpriseList", c -> {
			List<JSONObject> markets = marketsIn(s, c.p("region_id"));
			markets.sort(Comparator.comparingDouble(m -> nearest(s, m.getString("marketId"), c)));
			JSONArray answer = new JSONArray();
			for (JSONObject m : markets) {
				List<JSONObject> goods = s.where("goods", g -> m.getString("marketId").equals(g.getString("marketId")));
				goods.sort(Comparator.comparing(g -> !"1".equals(g.getString("surprise"))));
				JSONObject row = new JSONObject(true);
				row.putAll(m);
				List<Object> surp = new ArrayList<>();
				for (JSONObject g : goods.subList(0, Math.min(5, goods.size()))) {
					surp.add(good(g, "goodId", "goodName", "price", "smallImage", "surprise"));
				}
				row.put("surp", surp);
				answer.add(row);
			}
			return answer;
		});

		// 首页推荐商品
		b.on("/good/listRecommendGood", c -> {
			JSONArray answer = new JSONArray();
			for (JSONObject g : goodsIn(s, c.p("region_id"))) {
				if ("1".equals(g.getString("recommend"))) {
					JSONObject rec = good(g, "goodId", "goodName", "price", "largeImage");
					rec.put("market_id", g.getString("marketId"));
					answer.add(rec);
				}
			}
			return answer;
		});

		// 商品列表: 按类型、分类(catgFlag p_catg 为大分类)、超市、名称筛选, 分页
		b.on("/good/getGoodList", c -> {
			String type = c.p("goodType"), catg = c.p("catgId"), market = c.p("marketId"), key = c.p("goodName").trim();
			boolean parent = c.p("catgFlag").equals("p_catg");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : goodsIn(s, c.p("region_id"))) {
				if ((type.isEmpty() || (type.equals("surprise") ? "1".equals(g.getString("surprise")) : type.equals(g.getString("goodType"))))
						&& (catg.isEmpty() || catg.equals(parent ? parentCatg(s, g.getString("catgId")) : g.getString("catgId")))
						&& (market.isEmpty() || market.equals(g.getString("marketId")))
						&& (key.isEmpty() || g.getString("goodName").contains(key))) {
					list.add(good(g, LIST_FIELDS));
				}
			}
			return c.page(list);
		});

		// 分类: 首项"全部", 每个大分类的子分类首项"全部"(即大分类本身)
		b.on("/good/getCategory", c -> {
			JSONArray answer = new JSONArray();
			answer.add(category("", "全部"));
			for (JSONObject catg : s.all("categories")) {
				JSONObject row = category(catg.getString("catgId"), catg.getString("catgName"));
				row.getJSONArray("smallCatg").add(category(catg.getString("catgId"), "全部"));
				row.getJSONArray("smallCatg").addAll(catg.getJSONArray("smallCatg"));
				answer.add(row);
			}
			return answer;
		});

		// 本城市的超市, 首项"全部"
		b.on("/good/getMarketByReginId", c -> {
			JSONArray answer = new JSONArray();
			JSONObject all = new JSONObject(true);
			all.put("marketId", "");
			all.put("marketName", "全部");
			answer.add(all);
			for (JSONObject m : marketsIn(s, c.p("region_id"))) {
				answer.add(good(m, "marketId", "marketName"));
			}
			return answer;
		});

		// 商品详情; 登录用户的浏览记录
		b.on("/good/getGoodDetail", c -> {
			JSONObject g = goodOf(s, c.p("good_id"));
			JSONObject detail = good(g, LIST_FIELDS);
			detail.put("historyPrice", g.getString("historyPrice"));
			detail.put("largeImage", g.getString("largeImage"));
			JSONObject user = s.find("users", "user_id", c.p("c_user_id"));
			boolean registered = user != null && user.getString("phone_number") != null;
			detail.put("isFavorite", String.valueOf(registered && Centre.isFavorite(s, user.getString("user_id"), g.getString("goodId"))));
			if (registered) {
				Centre.addHistory(s, user, g);
			}
			return detail;
		});

		// 同一小分类的其他商品
		b.on("/good/getAlikeGood", c -> {
			JSONObject g = goodOf(s, c.p("good_id"));
			JSONArray answer = new JSONArray();
			for (JSONObject other : s.where("goods", o -> o != g && g.getString("catgId").equals(o.getString("catgId")))) {
				answer.add(good(other, LIST_FIELDS));
			}
			return answer;
		});

		// 商品所属超市在本城市的分店: 由近到远, 或限距离(名称如"3公里"), 或限区
		b.on("/good/getMarketBranchByNearby", c -> branches(s, c, Double.MAX_VALUE, ""));
		b.on("/good/getMarketBranchByDistance", c -> branches(s, c, metres(c.need("distance", "请选择距离")), ""));
		b.on("/good/getMarketBranchByRegion", c -> branches(s, c, Double.MAX_VALUE, c.need("region_id", "请选择区域")));

		// 分店筛选条件: branch_conditions(flag 1 离我最近, 2 按距离), 再加本城市的区(flag 3 按区域)
		b.on("/good/getMarketBranchCondition", c -> {
			JSONArray answer = new JSONArray();
			answer.addAll(s.all("branch_conditions"));
			JSONObject city = s.find("regions", "region_id", c.p("parent_region_id"));
			if (city != null) {
				for (Object district : city.getJSONArray("sunRegion")) {
					JSONObject r = (JSONObject) district;
					answer.add(condition(r.getString("region_id"), r.getString("region_name"), "3"));
				}
			}
			return answer;
		});
	}

	/** The fields of a good in lists (ProductDataListBean, ProDetailLikeDataBean, favourites, history). */
	static final String[] LIST_FIELDS = { "goodId", "goodName", "marketId", "marketName", "price", "discount",
			"memberPrice", "surprise", "effDate", "expDate", "smallImage" };

	/** A copy of the object's given fields. */
	static JSONObject good(JSONObject o, String... fields) {
		JSONObject copy = new JSONObject(true);
		for (String f : fields) {
			copy.put(f, o.getString(f));
		}
		return copy;
	}

	static JSONObject goodOf(Store s, String id) {
		JSONObject g = s.find("goods", "goodId", id);
		if (g == null) {
			throw new Backend.Refused("该商品不存在");
		}
		return g;
	}

	/** Markets with a branch in the city. */
	private static List<JSONObject> marketsIn(Store s, String city) {
		return s.where("markets", m -> !s.where("branches", br -> m.getString("marketId").equals(br.getString("marketId"))
				&& city.equals(br.getString("parent_region_id"))).isEmpty());
	}

	private static List<JSONObject> goodsIn(Store s, String city) {
		List<JSONObject> markets = marketsIn(s, city);
		return s.where("goods", g -> markets.stream().anyMatch(m -> m.getString("marketId").equals(g.getString("marketId"))));
	}

	private static String parentCatg(Store s, String small) {
		for (JSONObject catg : s.all("categories")) {
			for (Object sub : catg.getJSONArray("smallCatg")) {
				if (small.equals(((JSONObject) sub).getString("catgId"))) {
					return catg.getString("catgId");
				}
			}
		}
		return "";
	}

	private static JSONObject category(String id, String name) {
		JSONObject catg = new JSONObject(true);
		catg.put("catgId", id);
		catg.put("catgName", name);
		catg.put("smallCatg", new JSONArray());
		return catg;
	}

	private static JSONObject condition(String id, String name, String flag) {
		JSONObject cond = new JSONObject(true);
		cond.put("id", id);
		cond.put("name", name);
		cond.put("flag", flag);
		return cond;
	}

	/** The branches of the good's market in the city (parent_region_id), nearest first, with distant in metres. */
	private static JSONArray branches(Store s, Backend.Call c, double within, String district) {
		JSONObject g = goodOf(s, c.p("good_id"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject br : s.where("branches", br -> g.getString("marketId").equals(br.getString("marketId"))
				&& c.p("parent_region_id").equals(br.getString("parent_region_id"))
				&& (district.isEmpty() || district.equals(br.getString("region_id"))))) {
			double d = distance(c, br);
			if (d <= within) {
				JSONObject row = new JSONObject(true);
				row.putAll(br);
				row.put("distant", String.valueOf(Math.round(d)));
				found.add(row);
			}
		}
		found.sort(Comparator.comparingDouble(br -> br.getDoubleValue("distant")));
		return new JSONArray(new ArrayList<Object>(found));
	}

	/** The distance in metres of the nearest branch of a market from the call's position. */
	private static double nearest(Store s, String marketId, Backend.Call c) {
		double best = Double.MAX_VALUE;
		for (JSONObject br : s.where("branches", br -> marketId.equals(br.getString("marketId")))) {
			best = Math.min(best, distance(c, br));
		}
		return best;
	}

	/** Metres between the call's latitude/longtitude and a branch (far when the call has none). */
	private static double distance(Backend.Call c, JSONObject br) {
		double d = Store.distance(Store.number(c.p("latitude")), Store.number(c.p("longtitude")),
				br.getDoubleValue("latitude"), br.getDoubleValue("longtitude"));
		return Double.isNaN(d) ? Double.MAX_VALUE / 2 : d;
	}

	/** "3公里" or "500米" in metres. */
	private static double metres(String distance) {
		String number = distance.replaceAll("[^0-9.]", "");
		if (number.isEmpty()) {
			throw new Backend.Refused("距离格式错误");
		}
		return Double.parseDouble(number) * (distance.contains("公里") ? 1000 : 1);
	}

	/** The evaluations of one object, newest first. */
	static List<JSONObject> evaluations(Store s, String type, String id) {
		return s.where("evaluations", e -> type.equals(e.getString("eval_type")) && id.equals(e.getString("eval_obj_id")));
	}

	/** How many like the object (its okCount). */
	static String okCount(Store s, String type, String id) {
		return String.valueOf(s.where("evaluation_marks", m -> type.equals(m.getString("eval_type"))
				&& id.equals(m.getString("eval_obj_id")) && "1".equals(m.getString("isOK"))).size());
	}

	/** Whether the user likes the object (the user's mark says isOK 1). */
	static boolean liked(Store s, String type, String id, String user) {
		JSONObject mark = mark(s, type, id, user);
		return mark != null && "1".equals(mark.getString("isOK"));
	}

	private static JSONObject mark(Store s, String type, String id, String user) {
		for (JSONObject m : s.all("evaluation_marks")) {
			if (type.equals(m.getString("eval_type")) && id.equals(m.getString("eval_obj_id"))
					&& user.equals(m.getString("user_id"))) {
				return m;
			}
		}
		return null;
	}
}
