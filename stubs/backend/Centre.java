package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

/**
 * The backend stand-in's calls of the user's centre: favourites, history, my comments and posts,
 * feedback, the head icon, points. Favourites and history are goods of Shop's "goods" kept per user
 * (user_id); history items are recorded by Shop's /good/getGoodDetail through addHistory.
 */
public class Centre {
	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		Store s = b.store;

		// 收藏：商品详情页加入、取消；我的收藏列表、清空
		b.on("/favorite/addFavorite", c -> {
			JSONObject user = c.user();
			JSONObject good = Shop.goodOf(s, c.need("good_id", "请选择商品"));
			if (!isFavorite(s, user.getString("user_id"), good.getString("goodId"))) {
				s.add("favorites", "favoriteId", copy(good, user)).put("create_time", Store.now());
			}
			return "";
		});

		b.on("/favorite/removeFavorite", c -> {
			String userId = c.user().getString("user_id");
			String goodId = c.need("good_id", "请选择商品");
			s.all("favorites").removeIf(f -> userId.equals(f.getString("user_id")) && goodId.equals(f.getString("goodId")));
			return "";
		});

		b.on("/favorite/deleteFavoriteByUser", c -> {
			String userId = c.user().getString("user_id");
			s.all("favorites").removeIf(f -> userId.equals(f.getString("user_id")));
			return "";
		});

		b.on("/favorite/listFavoriteByUser", c -> c.page(mine(s, "favorites", c.user())));

		// 浏览历史
		b.on("/history/listHistoryByUser", c -> c.page(mine(s, "history", c.user())));

		b.on("/history/deleteHistoryById", c -> {
			String userId = c.user().getString("user_id");
			String historyId = c.need("historyId", "请选择记录");
			s.all("history").removeIf(h -> userId.equals(h.getString("user_id")) && historyId.equals(h.getString("historyId")));
			return "";
		});

		b.on("/history/deleteHistoryByUser", c -> {
			String userId = c.user().getString("user_id");
			s.all("history").removeIf(h -> userId.equals(h.getString("user_id")));
			return "";
		});

		// 我的评论：通用评价接口存下的本人评价
		b.on("/mycenter/listMyEvaluation", c -> c.page(mine(s, "evaluations", c.user())));

		// 清空我的评论：应用把这个调用发到服务的根路径本身
		b.on("", c -> {
			String userId = c.user().getString("user_id");
			s.all("evaluations").removeIf(e -> userId.equals(e.getString("user_id")));
			return "";
		});

		// 我的发言：圈子里本人发的帖子（不含跟帖），带版块名、图片、跟帖和好评数
		b.on("/mycenter/listMySpeech", c -> {
			String userId = c.user().getString("user_id");
			JSONObject page = c.page(s.where("speeches", p -> userId.equals(p.getString("user_id"))
					&& "0".equals(p.getString("parent_speech_id"))));
			JSONArray list = new JSONArray();
			for (Object o : page.getJSONArray("list")) {
				JSONObject post = (JSONObject) ((JSONObject) o).clone();
				String id = post.getString("speech_id");
				JSONObject forum = s.find("forums", "inst_id", post.getString("inst_id"));
				post.put("inst_name", forum == null ? "" : forum.getString("forum_name"));
				post.put("sunSpeechs", Circle.sunSpeechs(s.where("speeches", f -> id.equals(f.getString("parent_speech_id"))), Integer.MAX_VALUE));
				post.put("okCount", Shop.okCount(s, "FA6", id));
				list.add(post);
			}
			page.put("list", list);
			return page;
		});

		// 意见反馈：未登录的临时用户也可以
		b.on("/mycenter/listOpinion", c -> {
			String userId = c.need("c_user_id", "请先登录");
			return c.page(s.where("opinions", o -> userId.equals(o.getString("user_id"))));
		});

		b.on("/mycenter/saveMyOpinion", c -> {
			String userId = c.need("c_user_id", "请先登录");
			JSONObject opinion = new JSONObject(true);
			opinion.put("user_id", userId);
			opinion.put("content", c.need("content", "请输入反馈内容"));
			opinion.put("create_time", Store.now());
			s.add("opinions", "opinion_id", opinion);
			return "";
		});

		// 头像：先上传图片，得到地址后再保存
		b.on("/mycenter/uploadUserHead", c -> {
			c.user();
			// 个人页直接用这个地址显示头像
			String url = b.keep(c.files("file").get(0));
			JSONObject image = new JSONObject(true);
			image.put("large_image", url);
			image.put("small_image", url);
			return image;
		});

		b.on("/mycenter/saveUserHead", c -> {
			JSONObject user = c.user();
			String image = c.need("large_image", "请先上传头像");
			user.put("large_image", image);
			user.put("small_image", image);
			return "";
		});

		// 积分：余额够得着的积分商品、兑换记录、规则、提现、兑换
		b.on("/myjifen/listJiFenGoods", c -> {
			int balance = points(c.user());
			return c.page(s.where("jifen_goods", g -> "1".equals(g.getString("state"))
					&& g.getIntValue("price") <= balance));
		});

		b.on("/myjifen/listPayHistory", c -> mine(s, "jifen_history", c.user()));

		b.on("/myjifen/getJifenRule", c -> s.one("jifen_rule").getString("rule"));

		b.on("/myjifen/jifenToMoney", c -> {
			JSONObject user = c.user();
			int score = number(c.need("c_score", "请输入要提现的积分"));
			if (score <= 0) {
				throw new Backend.Refused("请输入要提现的积分");
			}
			if (score > points(user)) {
				throw new Backend.Refused("积分不足");
			}
			if (user.getString("my_alipay") == null) {
				throw new Backend.Refused("请先设置支付宝账号");
			}
			user.put("my_jifen", String.valueOf(points(user) - score));
			Backend.log("pay " + score / 100.0 + " to alipay " + user.getString("my_alipay"));
			return "";
		});

		b.on("/myjifen/payJifenGood", c -> {
			JSONObject user = c.user();
			JSONObject good = s.find("jifen_goods", "jifen_goods_id", c.need("jifen_goods_id", "请选择积分商品"));
			String phone = c.need("phoneNumber", "请输入手机号");
			if (good == null || !"1".equals(good.getString("state"))) {
				throw new Backend.Refused("该商品已下架");
			}
			if (!phone.equals(user.getString("phone_number"))) {
				throw new Backend.Refused("手机号与账号不符");
			}
			Accounts.checkIdentify(s, phone, c.p("identifyCode"));
			if (good.getIntValue("total") <= 0) {
				throw new Backend.Refused("该商品已兑完");
			}
			int price = good.getIntValue("price");
			if (price > points(user)) {
				throw new Backend.Refused("积分不足");
			}
			user.put("my_jifen", String.valueOf(points(user) - price));
			good.put("total", String.valueOf(good.getIntValue("total") - 1));
			JSONObject paid = new JSONObject(true);
			paid.put("user_id", user.getString("user_id"));
			paid.put("jifen_goods_id", good.getString("jifen_goods_id"));
			paid.put("jifen_goods_name", good.getString("jifen_goods_name"));
			paid.put("jifen_amount", String.valueOf(price));
			paid.put("serino", String.valueOf(10000000 + RANDOM.nextInt(90000000)));
			paid.put("password", String.valueOf(100000 + RANDOM.nextInt(900000)));
			paid.put("state", "1");
			paid.put("create_time", Store.now());
			paid.put("sale_time", Store.now());
			paid.put("state_time", Store.now());
			s.add("jifen_history", "stock_id", paid);
			return "";
		});
	}

	/** Records that a logged-in user looked at a good (called by /good/getGoodDetail): newest first, once a good. */
	static void addHistory(Store s, JSONObject user, JSONObject good) {
		String userId = user.getString("user_id");
		s.all("history").removeIf(h -> userId.equals(h.getString("user_id")) && good.getString("goodId").equals(h.getString("goodId")));
		s.add("history", "historyId", copy(good, user)).put("create_time", Store.now());
	}

	/** Whether the user keeps the good among the favourites (the detail's isFavorite). */
	static boolean isFavorite(Store s, String userId, String goodId) {
		return !s.where("favorites", f -> userId.equals(f.getString("user_id")) && goodId.equals(f.getString("goodId"))).isEmpty();
	}

	/** Gives a user points, as the app's activities would: for a test or run (the app has no such call). */
	public static void givePoints(Backend b, String userId, int points) {
		synchronized (b.store) {
			JSONObject user = b.store.find("users", "user_id", userId);
			user.put("my_jifen", String.valueOf(points(user) + points));
		}
	}

	/** A favourite or history item: the good's list fields (FavDataListBean, HistoryDataListBean) and the user. */
	private static JSONObject copy(JSONObject good, JSONObject user) {
		JSONObject item = Shop.good(good, Shop.LIST_FIELDS);
		item.put("user_id", user.getString("user_id"));
		return item;
	}

	private static List<JSONObject> mine(Store s, String name, JSONObject user) {
		return s.where(name, o -> user.getString("user_id").equals(o.getString("user_id")));
	}

	private static int points(JSONObject user) {
		String jifen = user.getString("my_jifen");
		return jifen == null || jifen.isEmpty() ? 0 : number(jifen);
	}

	private static int number(String text) {
		double n = Store.number(text);
		if (n != (int) n) {
			throw new Backend.Refused("请输入整数积分");
		}
		return (int) n;
	}
}
