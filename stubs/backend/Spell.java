package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend stand-in's calls of group orders: goods, orders, members, service points (Near's stores), payment,
 * delivery, messages.
 * An order (spell_orders) goes 10 拼单中 (11 已结束 once its end time has passed) -> success 20 已成单 -> buy 40 购货中
 * -> the service point's arrival 45 已到货 -> receive 50 分货中 -> end 70 已完成, or cancel 80 已撤单. Its members
 * (spell_members, the owner's own entry first) take the codes of the app's SpellStatus; each step of a member or of
 * the order leaves a message (spell_msgs) for the owner and the member concerned. Payment is billing: payOrderMember
 * only answers the payment page's address; a member becomes paid through {@link #markPaid}, the payment's notice.
 */
public class Spell {
	private static final Map<String, String> ORDER_STATES = new HashMap<>();
	private static final Map<String, String> MEMBER_STATES = new HashMap<>();
	/** Member states that no longer take part in the order. */
	private static final Set<String> OUT = new HashSet<>(Arrays.asList("80", "90", "91", "200"));

	static {
		String[] orders = {"10", "拼单中", "11", "已结束", "20", "已成单", "40", "购货中", "45", "已到货", "50", "分货中",
				"70", "已完成", "80", "已撤单"};
		String[] members = {"10", "未托管货款", "20", "已托管货款", "35", "已确认", "40", "成单", "50", "购货中", "60", "分货中",
				"70", "已收货", "80", "取消订单", "90", "主动撤单,删除", "91", "被拒绝", "200", "未付款,过期"};
		for (int i = 0; i < orders.length; i += 2) {
			ORDER_STATES.put(orders[i], orders[i + 1]);
		}
		for (int i = 0; i < members.length; i += 2) {
			MEMBER_STATES.put(members[i], members[i + 1]);
		}
	}

	static void register(Backend b) {
		Store s = b.store;

		// 拼单商品: 上架的(state 1), 带开团数与参与人数
		b.on("/pindan/listGoods", c -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : s.where("spell_goods", g -> "1".equals(g.getString("state")))) {
				list.add(goodsView(s, g));
			}
			return c.page(list);
		});

		b.on("/pindan/getGoods", c -> {
			JSONObject g = goodsView(s, goods(s, c.need("goods_id", "商品不存在")));
			JSONArray attrs = new JSONArray();
			if (!g.getString("attr_value").isEmpty()) {
				JSONObject attr = new JSONObject(true);
				attr.put("attr_value", g.getString("attr_value"));
				attrs.add(attr);
			}
			g.put("attrs", attrs);
			like(s, g, "FAA", g.getString("goods_id"), c.p("c_user_id"));
			return g;
		});

		b.on("/pindan/getGoodsAttrs", c -> s.all("spell_attrs"));

		// 添加意向商品: 待审核(state 0), 不进商品列表, 用它开团
		b.on("/pindan/addGoods", c -> {
			JSONObject user = c.user();
			JSONObject attr = s.find("spell_attrs", "attr_id", c.need("attr_id", "请选择商品类别"));
			if (attr == null) {
				throw new Backend.Refused("请选择商品类别");
			}
			JSONObject g = new JSONObject(true);
			g.put("goods_name", c.need("goods.goods_name", "请输入商品名称"));
			g.put("price", money(c.need("goods.price", "请输入商品原价")));
			g.put("discount_price", money(c.need("goods.discount_price", "请输入拼单价")));
			g.put("target_count", String.valueOf(count(c.need("goods.target_count", "请输入目标份数"), "目标份数必须大于0")));
			g.put("fare_fee", money(c.need("goods.fare_fee", "请输入运费")));
			g.put("detail", c.p("goods.detail"));
			g.put("exp_date", c.need("goods.exp_date", "请选择有效期"));
			g.put("large_image", c.need("goods.large_image", "请上传商品图片"));
			g.put("small_image", g.getString("large_image"));
			g.put("url", c.p("goods.url"));
			g.put("attr_id", attr.getString("attr_id"));
			g.put("attr_name", attr.getString("attr_name"));
			g.put("attr_value", c.p("attr_value"));
			g.put("goods_class", "FZ1");
			g.put("allow_other_create", "0");
			g.put("state", "0");
			g.put("publisher_id", user.getString("user_id"));
			g.put("create_time", Store.now());
			s.add("spell_goods", "goods_id", g);
			JSONObject data = new JSONObject(true);
			data.put("goods_id", g.getString("goods_id"));
			return data;
		});

		// 开团: 团长自己的一份作为第一条参与记录
		b.on("/pindan/createOrder", c -> {
			JSONObject user = c.user();
			JSONObject g = goods(s, c.need("order.goods_id", "请添加商品"));
			int target = count(c.need("order.target_count", "目标份数不能为空"), "目标份数必须大于0");
			int amount = count(c.need("amount", "请输入自购份数"), "自购份数必须大于0");
			if (amount > target) {
				throw new Backend.Refused("自购份数不能超过目标份数");
			}
			String serviceId = c.p("order.pin_service_id").isEmpty() ? "0" : c.p("order.pin_service_id");
			if (!serviceId.equals("0") && s.find("services", "service_id", serviceId) == null) {
				throw new Backend.Refused("分货网点不存在");
			}
			JSONObject o = new JSONObject(true);
			o.put("goods_id", g.getString("goods_id"));
			o.put("owner_id", user.getString("user_id"));
			o.put("owner_name", user.getString("username"));
			o.put("target_count", String.valueOf(target));
			o.put("price", g.getString("discount_price"));
			o.put("fare_fee", money(c.p("order.fare_fee").isEmpty() ? g.getString("fare_fee") : c.p("order.fare_fee")));
			o.put("phone", c.need("order.phone", "请输入联系电话"));
			o.put("detail", c.p("order.detail"));
			o.put("pay_type", c.p("order.pay_type"));
			o.put("fetch_type", c.p("order.fetch_type"));
			o.put("community_id", c.need("order.community_id", "请选择取货地址"));
			o.put("goods_address", c.p("order.goods_address"));
			o.put("start_time", Store.now());
			o.put("end_time", c.need("order.end_time", "请选择有效期"));
			o.put("pin_service_id", serviceId);
			o.put("pin_service_fee", money(c.p("order.pin_service_fee")));
			o.put("notice", c.p("notice"));
			o.put("order_state_id", "10");
			o.put("state_time", Store.now());
			o.put("create_time", Store.now());
			s.add("spell_orders", "order_id", o);
			JSONObject m = join(s, o, user, amount, o.getString("phone"), o.getString("community_id"),
					o.getString("goods_address"), o.getString("detail"));
			m.put("OWNER", "1");
			JSONObject data = new JSONObject(true);
			data.put("order_id", o.getString("order_id"));
			data.put("order_member_id", m.getString("order_member_id"));
			return data;
		});

		// 跟单: 只能跟拼单中的, 份数不超过剩余份数; 答新参与记录的id
		b.on("/pindan/createOrderMember", c -> {
			JSONObject user = c.user();
			JSONObject o = order(s, c.p("orderMember.order_id"));
			if (!state(o).equals("10")) {
				throw new Backend.Refused("该拼团已结束，不能再跟团");
			}
			int amount = count(c.need("orderMember.amount", "请输入购买份数"), "购买份数必须大于0");
			if (amount > o.getIntValue("target_count") - payCount(s, o)) {
				throw new Backend.Refused("购买份数不能超过剩余份数");
			}
			JSONObject m = join(s, o, user, amount, c.need("orderMember.phone", "请输入联系电话"),
					c.need("orderMember.community_id", "请选择取货地址"), c.p("orderMember.address"), c.p("orderMember.detail"));
			return m.getString("order_member_id");
		});

		// 付款: 答支付页地址, 付款结果由支付平台通知(markPaid)
		b.on("/pay/payOrderMember", c -> {
			JSONObject user = c.user();
			JSONObject m = member(s, c.p("order_id"), c.p("order_member_id"));
			if (!m.getString("user_id").equals(user.getString("user_id"))) {
				throw new Backend.Refused("只能为自己的跟单付款");
			}
			if (!m.getString("member_state_id").equals("10")) {
				throw new Backend.Refused("该跟单已付款或已失效");
			}
			return b.baseUrl() + "/pay/alipay?order_member_id=" + m.getString("order_member_id") + "&total_fee="
					+ m.getString("final_price");
		});

		// 支付页(浏览器打开): 只显示要付的款, 付款与否由支付平台通知
		b.on("/pay/alipay", c -> {
			JSONObject m = s.find("spell_members", "order_member_id", c.p("order_member_id"));
			if (m == null) {
				throw new Backend.Refused("跟单记录不存在");
			}
			JSONObject page = new JSONObject(true);
			page.put("goods_name", goods(s, m.getString("goods_id")).getString("goods_name"));
			page.put("amount", m.getString("amount"));
			page.put("total_fee", m.getString("final_price"));
			page.put("pay_status", m.getString("pay_status"));
			return page;
		});

		// 拼单记录: 拼单信息、参与记录(团长先)、评价
		b.on("/pindan/getOrderMembers", c -> {
			JSONObject o = order(s, c.p("order_id"));
			JSONObject record = orderView(s, o);
			like(s, record, "FA8", o.getString("order_id"), c.p("c_user_id"));
			List<JSONObject> all = Shop.evaluations(s, "FA8", o.getString("order_id"));
			JSONObject evaluations = c.page(all, Shop.EVALUATION_PAGE);
			evaluations.put("totalRow", String.valueOf(all.size()));
			record.put("evaluations", evaluations);
			JSONArray members = new JSONArray();
			for (JSONObject m : members(s, o)) {
				if (!m.getString("member_state_id").equals("90")) {
					members.add(memberView(s, o, m, c.p("c_user_id")));
				}
			}
			record.put("orderMembers", members);
			return record;
		});

		// 拼单详情: 商品、拼单、成员、分货网点
		b.on("/pindan/getOrder", c -> {
			JSONObject o = order(s, c.p("order_id"));
			JSONObject detail = new JSONObject(true);
			detail.put("goods", goodsView(s, goods(s, o.getString("goods_id"))));
			detail.put("order", orderView(s, o));
			JSONArray members = new JSONArray();
			for (JSONObject m : members(s, o)) {
				if (!OUT.contains(m.getString("member_state_id"))) {
					JSONObject row = new JSONObject(true);
					row.put("username", m.getString("username"));
					row.put("member_state_name", MEMBER_STATES.get(m.getString("member_state_id")));
					members.add(row);
				}
			}
			detail.put("members", members);
			JSONObject service = s.find("services", "service_id", o.getString("pin_service_id"));
			if (service != null) {
				detail.put("service", service);
			}
			return detail;
		});

		// 团长处理整单
		b.on("/pindan/dealOrder", c -> {
			JSONObject user = c.user();
			JSONObject o = order(s, c.p("order_id"));
			if (!o.getString("owner_id").equals(user.getString("user_id"))) {
				throw new Backend.Refused("只有团长可以处理拼单");
			}
			String type = c.p("deal_type"), state = state(o);
			List<JSONObject> active = active(s, o);
			if (type.equals("success") && (state.equals("10") || state.equals("11"))) {
				for (JSONObject m : active) {
					boolean needPay = !"1".equals(m.getString("OWNER")) || "FZ0".equals(goods(s, o.getString("goods_id")).getString("goods_class"));
					if (needPay && m.getString("member_state_id").equals("10")) {
						throw new Backend.Refused("还有跟单者未付款，暂不能成单");
					}
				}
				step(s, o, "20", "40", type);
			} else if (type.equals("cancel") && in(state, "10", "11", "20", "40", "45")) {
				step(s, o, "80", "80", type);
			} else if (type.equals("buy") && state.equals("20")) {
				step(s, o, "40", "50", type);
			} else if (type.equals("receive") && (state.equals("40") || state.equals("45"))) {
				step(s, o, "50", "60", type);
			} else if (type.equals("end") && state.equals("50")) {
				for (JSONObject m : active) {
					if (!m.getString("member_state_id").equals("70")) {
						throw new Backend.Refused("还有跟单者未收货，暂不能结束");
					}
				}
				moveTo(o, "70");
			} else {
				throw new Backend.Refused("当前拼单状态不能进行该操作");
			}
			return "";
		});

		// 处理一条参与记录: 本人撤单, 团长拒绝或确认
		b.on("/pindan/dealOrderMember", c -> {
			String me = c.user().getString("user_id");
			JSONObject o = order(s, c.p("order_id"));
			JSONObject m = member(s, o.getString("order_id"), c.p("order_member_id"));
			String type = c.p("deal_type");
			boolean open = o.getIntValue("order_state_id") < 20, mine = m.getString("user_id").equals(me),
					owner = o.getString("owner_id").equals(me), active = !OUT.contains(m.getString("member_state_id"));
			if (type.equals("cancel") && mine && open && active) {
				memberStep(s, o, m, "90", type);
			} else if (type.equals("refuse") && owner && !mine && open && active) {
				memberStep(s, o, m, "91", type);
			} else if (type.equals("confirm") && owner && open && m.getString("member_state_id").equals("20")) {
				memberStep(s, o, m, "35", type);
			} else {
				throw new Backend.Refused("不能进行该操作");
			}
			return "";
		});

		// 跟单者确认收货
		b.on("/pindan/confirmGoods", c -> {
			String me = c.user().getString("user_id");
			JSONObject o = order(s, c.p("order_id"));
			JSONObject m = member(s, o.getString("order_id"), c.p("order_member_id"));
			if (!m.getString("user_id").equals(me) || OUT.contains(m.getString("member_state_id"))
					|| !in(state(o), "40", "45", "50")) {
				throw new Backend.Refused("当前不能确认收货");
			}
			memberStep(s, o, m, "70", "confirmGoods");
			return "";
		});

		// 分货网点(店铺)的店主确认到货
		b.on("/pindan/arrivalConfirm", c -> {
			String me = c.user().getString("user_id");
			JSONObject o = order(s, c.p("order_id"));
			if (!me.equals(Near.service(s, o.getString("pin_service_id")).getString("user_id"))) {
				throw new Backend.Refused("只有分货网点的店主可以确认到货");
			}
			if (!state(o).equals("40")) {
				throw new Backend.Refused("该拼单当前不能确认到货");
			}
			moveTo(o, "45");
			for (JSONObject m : active(s, o)) {
				msg(s, o, m, "60", "arrival");
			}
			return "";
		});

		// 分货网点(店铺)的拼单(已购货起)
		b.on("/pindan/listDeliverGoods", c -> {
			String serviceId = Near.service(s, c.need("pin_service_id", "服务站信息有误")).getString("service_id");
			return c.page(rows(s, o -> serviceId.equals(o.getString("pin_service_id")) && in(state(o), "40", "45", "50", "70")));
		});

		// 分货网点即店铺(数据里的和用户开的): 某区的, 由近到远(没有位置的在后)
		b.on("/pindan/listPinDanService", c -> {
			String region = c.p("region_id");
			double lat = Store.number(c.p("lat")), lng = Store.number(c.p("lng"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject p : s.where("services", p -> region.isEmpty() || region.equals(p.getString("region_id"))
					|| region.equals(p.getString("city_region_id")))) {
				JSONObject point = (JSONObject) p.clone();
				double metres = Store.distance(lat, lng, Store.number(p.getString("latitude")), Store.number(p.getString("longtitude")));
				if (!Double.isNaN(metres)) {
					point.put("distant", String.valueOf(Math.round(metres)));
				}
				list.add(point);
			}
			list.sort(Comparator.comparingDouble(p -> Store.number(p.getString("distant"))));
			return c.page(list);
		});

		// 拼单列表: 身边(10公里内, 由近到远)、小区、我的、好友的、按团长手机号找
		b.on("/pindan/listNearbyOrder", c -> {
			double lat = Store.number(c.p("lat")), lng = Store.number(c.p("lng"));
			String goodsId = c.p("goods_id");
			Map<String, Double> far = new HashMap<>();
			for (JSONObject o : s.all("spell_orders")) {
				JSONObject place = s.find("communities", "community_id", o.getString("community_id"));
				if (place != null) {
					far.put(o.getString("order_id"), Store.distance(lat, lng, Store.number(place.getString("latitude")),
							Store.number(place.getString("longtitude"))));
				}
			}
			List<JSONObject> list = rows(s, o -> listed(o, goodsId) && far.getOrDefault(o.getString("order_id"), Double.NaN) <= 10000);
			list.sort(Comparator.comparingDouble(r -> far.get(r.getString("order_id"))));
			return c.page(list);
		});

		b.on("/pindan/listCommunityOrder", c -> {
			String community = c.need("c_community_id", "请先选择小区");
			return c.page(rows(s, o -> listed(o, c.p("goods_id")) && community.equals(o.getString("community_id"))));
		});

		b.on("/pindan/listMyOrder", c -> {
			String me = c.user().getString("user_id");
			Set<String> mine = new HashSet<>();
			for (JSONObject m : s.where("spell_members", m -> me.equals(m.getString("user_id")))) {
				mine.add(m.getString("order_id"));
			}
			return c.page(rows(s, o -> mine.contains(o.getString("order_id"))));
		});

		// 好友: 与我在同一拼单里的人(我跟过他的团, 或他跟过我的团)
		b.on("/pindan/listMyFriendOrder", c -> {
			String me = c.user().getString("user_id");
			Set<String> friends = new HashSet<>();
			for (JSONObject o : s.all("spell_orders")) {
				List<JSONObject> members = members(s, o);
				if (members.stream().anyMatch(m -> me.equals(m.getString("user_id")))) {
					members.forEach(m -> friends.add(m.getString("user_id")));
				}
			}
			friends.remove(me);
			return c.page(rows(s, o -> listed(o, "") && friends.contains(o.getString("owner_id"))));
		});

		b.on("/pindan/listFriendOrder", c -> {
			c.user();
			String mobile = c.need("mobile", "请输入手机号");
			return c.page(rows(s, o -> {
				JSONObject owner = s.find("users", "user_id", o.getString("owner_id"));
				return listed(o, "") && (mobile.equals(o.getString("phone"))
						|| owner != null && mobile.equals(owner.getString("phone_number")));
			}));
		});

		b.on("/pindanmsg/listPinDanMessage", c -> {
			String me = c.p("c_user_id");
			return c.page(s.where("spell_msgs", m -> me.equals(m.getString("user_id")) || me.equals(m.getString("sending_user_id"))));
		});

		b.on("/pindan/getHelp", c -> s.all("spell_help"));

		b.on("/app/getPinProtocol", c -> s.one("spell_protocol").getString("content"));
	}

	/** The payment's notice (the payment platform's, never the app's): the member has paid. */
	public static void markPaid(Backend b, String orderMemberId) {
		synchronized (b.store) {
			JSONObject m = b.store.find("spell_members", "order_member_id", orderMemberId);
			if (m == null || !m.getString("member_state_id").equals("10")) {
				throw new IllegalStateException("no unpaid member " + orderMemberId);
			}
			m.put("pay_status", "1PB");
			m.put("pay_log_id", "P" + b.store.newId());
			memberStep(b.store, order(b.store, m.getString("order_id")), m, "20", "pay");
		}
	}

	private static JSONObject goods(Store s, String id) {
		JSONObject g = s.find("spell_goods", "goods_id", id);
		if (g == null) {
			throw new Backend.Refused("商品不存在");
		}
		return g;
	}

	private static JSONObject order(Store s, String id) {
		JSONObject o = s.find("spell_orders", "order_id", id);
		if (o == null) {
			throw new Backend.Refused("拼单不存在");
		}
		return o;
	}

	private static JSONObject member(Store s, String orderId, String id) {
		JSONObject m = s.find("spell_members", "order_member_id", id);
		if (m == null || !m.getString("order_id").equals(orderId)) {
			throw new Backend.Refused("跟单记录不存在");
		}
		return m;
	}

	/** The order's members, the owner's entry first. */
	private static List<JSONObject> members(Store s, JSONObject o) {
		List<JSONObject> list = s.where("spell_members", m -> o.getString("order_id").equals(m.getString("order_id")));
		Collections.reverse(list);
		return list;
	}

	private static List<JSONObject> active(Store s, JSONObject o) {
		List<JSONObject> list = members(s, o);
		list.removeIf(m -> OUT.contains(m.getString("member_state_id")));
		return list;
	}

	/** 已拼份数: the amounts of the members still taking part. */
	private static int payCount(Store s, JSONObject o) {
		return active(s, o).stream().mapToInt(m -> m.getIntValue("amount")).sum();
	}

	/** The order's state, an open one past its end time reading 11 已结束. */
	private static String state(JSONObject o) {
		String state = o.getString("order_state_id");
		return state.equals("10") && o.getString("end_time").compareTo(Store.now()) < 0 ? "11" : state;
	}

	/** Shown in the lists of others: not cancelled nor done, of the goods asked for (any when empty). */
	private static boolean listed(JSONObject o, String goodsId) {
		return o.getIntValue("order_state_id") < 70 && (goodsId.isEmpty() || goodsId.equals(o.getString("goods_id")));
	}

	/** A new member of the order, unpaid; its freight is its share of the order's. */
	private static JSONObject join(Store s, JSONObject o, JSONObject user, int amount, String phone, String communityId,
			String address, String detail) {
		double price = Store.number(o.getString("price")), fare = Store.number(o.getString("fare_fee")) / o.getIntValue("target_count") * amount;
		JSONObject m = new JSONObject(true);
		m.put("order_id", o.getString("order_id"));
		m.put("goods_id", o.getString("goods_id"));
		m.put("user_id", user.getString("user_id"));
		m.put("username", user.getString("username"));
		m.put("phone", phone);
		m.put("OWNER", "0");
		m.put("amount", String.valueOf(amount));
		m.put("price", o.getString("price"));
		m.put("total_price", money(String.valueOf(price * amount)));
		m.put("fare_fee", money(String.valueOf(fare)));
		m.put("final_price", money(String.valueOf(price * amount + fare)));
		m.put("pay_status", "1PA");
		m.put("address", address);
		m.put("community_id", communityId);
		m.put("detail", detail);
		m.put("create_time", Store.now());
		s.add("spell_members", "order_member_id", m);
		memberStep(s, o, m, "10", "join");
		return m;
	}

	private static void memberStep(Store s, JSONObject o, JSONObject m, String state, String type) {
		m.put("member_state_id", state);
		m.put("state_time", Store.now());
		msg(s, o, m, state, type);
	}

	/** The order's step: its new state and that of its active members not yet at or past it, each told. */
	private static void step(Store s, JSONObject o, String state, String memberState, String type) {
		moveTo(o, state);
		for (JSONObject m : active(s, o)) {
			if (m.getIntValue("member_state_id") < Integer.parseInt(memberState)) {
				memberStep(s, o, m, memberState, type);
			}
		}
	}

	/** The order's new state alone. */
	private static void moveTo(JSONObject o, String state) {
		o.put("order_state_id", state);
		o.put("state_time", Store.now());
	}

	/** A message of the order for its owner (user_id) and the member concerned (sending_user_id). */
	private static void msg(Store s, JSONObject o, JSONObject m, String code, String type) {
		JSONObject msg = new JSONObject(true);
		msg.put("pin_obj_id", o.getString("order_id"));
		msg.put("goods_id", o.getString("goods_id"));
		msg.put("user_id", o.getString("owner_id"));
		msg.put("sending_user_id", m.getString("user_id"));
		msg.put("username", m.getString("username"));
		msg.put("pin_type", type);
		msg.put("app_data1", code);
		msg.put("create_time", Store.now());
		s.add("spell_msgs", "msg_id", msg);
	}

	/** A goods with its orders and members counted. */
	private static JSONObject goodsView(Store s, JSONObject g) {
		JSONObject view = (JSONObject) g.clone();
		int orders = 0, members = 0, amounts = 0;
		for (JSONObject o : s.where("spell_orders", o -> g.getString("goods_id").equals(o.getString("goods_id")))) {
			if (!o.getString("order_state_id").equals("80")) {
				orders++;
				members += active(s, o).size();
				amounts += payCount(s, o);
			}
		}
		view.put("order_count", String.valueOf(orders));
		view.put("order_member_count", String.valueOf(members));
		view.put("pay_count", String.valueOf(amounts));
		for (String key : new String[] {"attr_id", "attr_name", "attr_value", "url", "detail"}) {
			view.putIfAbsent(key, "");
		}
		return view;
	}

	private static JSONObject orderView(Store s, JSONObject o) {
		JSONObject view = (JSONObject) o.clone();
		view.put("order_state_id", state(o));
		view.put("order_state_name", ORDER_STATES.get(state(o)));
		view.put("pay_count", String.valueOf(payCount(s, o)));
		view.put("exp_time", o.getString("end_time"));
		view.put("community_name", communityName(s, o.getString("community_id")));
		return view;
	}

	/** A member as the record shows it; its phone only for the owner and the member. */
	private static JSONObject memberView(Store s, JSONObject o, JSONObject m, String viewer) {
		JSONObject view = (JSONObject) m.clone();
		view.put("member_state_name", MEMBER_STATES.get(m.getString("member_state_id")));
		view.put("goods_class", goods(s, o.getString("goods_id")).getString("goods_class"));
		view.put("community_name", communityName(s, m.getString("community_id")));
		if (!viewer.equals(o.getString("owner_id")) && !viewer.equals(m.getString("user_id"))) {
			view.put("phone", "");
		}
		return view;
	}

	/** The rows of the order lists (SpellVillageDataListBean) of the orders that pass, newest first. */
	private static List<JSONObject> rows(Store s, Predicate<JSONObject> test) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : s.where("spell_orders", test)) {
			JSONObject g = goods(s, o.getString("goods_id"));
			JSONObject row = new JSONObject(true);
			row.put("order_id", o.getString("order_id"));
			row.put("goods_id", g.getString("goods_id"));
			row.put("goods_name", g.getString("goods_name"));
			row.put("goods_type", g.getString("attr_name"));
			row.put("goods_class", g.getString("goods_class"));
			row.put("small_image", g.getString("small_image"));
			row.put("price", g.getString("price"));
			row.put("discount_price", o.getString("price"));
			row.put("detail", g.getString("detail"));
			row.put("allow_other_create", g.getString("allow_other_create"));
			row.put("target_count", o.getString("target_count"));
			row.put("ready_count", String.valueOf(payCount(s, o)));
			row.put("fare_fee", o.getString("fare_fee"));
			row.put("order_state_id", state(o));
			row.put("order_state_name", ORDER_STATES.get(state(o)));
			row.put("owner_name", o.getString("owner_name"));
			rows.add(row);
		}
		return rows;
	}

	/** isOK (the viewer's like) and okCount of an object, from Shop's evaluation marks. */
	private static void like(Store s, JSONObject into, String type, String id, String user) {
		into.put("isOK", Shop.liked(s, type, id, user) ? "1" : "0");
		into.put("okCount", Shop.okCount(s, type, id));
	}

	private static String communityName(Store s, String id) {
		JSONObject community = s.find("communities", "community_id", id);
		return community == null ? "" : community.getString("community_name");
	}

	/** A count of at least 1, else refused with the message. */
	private static int count(String value, String message) {
		try {
			int n = Integer.parseInt(value.trim());
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Backend.Refused(message);
	}

	/** An amount of money as text, two decimals at most ("" reads 0). */
	private static String money(String value) {
		double v = value.trim().isEmpty() ? 0 : Store.number(value);
		if (Double.isNaN(v) || v < 0) {
			throw new Backend.Refused("金额格式错误");
		}
		return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static boolean in(String value, String... values) {
		return Arrays.asList(values).contains(value);
	}
}
