package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The backend stand-in's calls of the circle tab: forums, posts and follow-ups, circles, communities.
 */
class Circle {
	/** 帖子列表里每条帖子带出的跟帖条数 */
	private static final int SUN_SPEECHS = 5;

	static void register(Backend b) {
		Store s = b.store;

		// 上传帖子图片（点评也用）：每个 "file" 部分存下，回答以 ";" 连起来的路径，发帖时作为 images 传回
		b.on("/circle/uploadForumFile", c -> upload(b, c));

		// 某城市或城区的商圈
		b.on("/circle/listCircleByRegionId", c -> {
			String region = c.need("region_id", "请选择城市");
			return s.where("circles", o -> region.equals(o.getString("region_id")) || region.equals(o.getString("city_region_id")));
		});

		// 选择商圈：记在这个用户（临时用户也行）身上
		b.on("/common/opt", c -> {
			if (!"circle".equals(c.p("opt_name"))) {
				throw new Backend.Refused("不支持的操作");
			}
			JSONObject circle = s.find("circles", "circle_id", c.p("opt_param"));
			if (circle == null) {
				throw new Backend.Refused("该商圈不存在");
			}
			JSONObject user = s.find("users", "user_id", c.p("c_user_id"));
			if (user != null) {
				user.put("circle_id", circle.getString("circle_id"));
				user.put("circle_name", circle.getString("circle_name"));
			}
			return "true";
		});

		// 所选小区所在商圈的论坛
		b.on("/circle/listCircleForum", c -> {
			JSONObject community = s.find("communities", "community_id", c.p("c_community_id"));
			String circle = community != null ? community.getString("circle_id") : c.p("circle_id");
			if (circle.isEmpty()) {
				throw new Backend.Refused("请先选择小区");
			}
			return s.where("forums", o -> circle.equals(o.getString("circle_id")));
		});

		// 论坛的帖子（只有主帖），每条带图片、前几条跟帖、好评数和我是否点过
		b.on("/circle/listCircleForumSpeech", c -> {
			String inst = c.need("inst_id", "版块不存在");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : s.where("speeches", p -> inst.equals(p.getString("inst_id")) && "0".equals(p.getString("parent_speech_id")))) {
				JSONObject speech = (JSONObject) o.clone();
				speech.put("sunSpeechs", sunSpeechs(follows(s, o.getString("speech_id")), SUN_SPEECHS));
				speech.put("okCount", Shop.okCount(s, "FA6", o.getString("speech_id")));
				speech.put("isOK", Shop.liked(s, "FA6", o.getString("speech_id"), c.p("c_user_id")) ? "1" : "0");
				list.add(speech);
			}
			return c.page(list);
		});

		// 一条帖子的跟帖，按楼层从早到晚
		b.on("/circle/listCircleSpeechFollow", c -> {
			String id = c.need("speech_id", "帖子不存在");
			List<JSONObject> list = new ArrayList<>();
			int fno = 1;
			for (JSONObject o : follows(s, id)) {
				JSONObject follow = (JSONObject) o.clone();
				follow.put("fno", String.valueOf(fno++));
				list.add(follow);
			}
			return c.page(list);
		});

		// 发帖或跟帖；images 为上传回答的路径
		b.on("/circle/saveCircleForumSpeech", c -> {
			JSONObject forum = s.find("forums", "inst_id", c.need("speech.inst_id", "版块不存在"));
			if (forum == null) {
				throw new Backend.Refused("版块不存在");
			}
			String content = c.need("speech.content", "请输入内容");
			String parent = c.p("speech.parent_speech_id").isEmpty() ? "0" : c.p("speech.parent_speech_id");
			if ("0".equals(parent) && "FL2".equals(forum.getString("forum_right"))) {
				throw new Backend.Refused("该版块不能发帖");
			}
			if (!"0".equals(parent) && s.find("speeches", "speech_id", parent) == null) {
				throw new Backend.Refused("帖子不存在");
			}
			JSONObject user = s.find("users", "user_id", c.p("c_user_id"));
			JSONObject speech = new JSONObject(true);
			speech.put("speech_id", s.newId());
			speech.put("inst_id", forum.getString("inst_id"));
			speech.put("parent_speech_id", parent);
			speech.put("user_id", c.p("c_user_id"));
			speech.put("username", user != null && user.getString("username") != null ? user.getString("username") : c.p("speech.username"));
			speech.put("small_image", user != null ? user.getString("small_image") : null);
			speech.put("large_image", user != null ? user.getString("large_image") : null);
			speech.put("title", c.p("speech.title"));
			speech.put("content", content);
			speech.put("dest_user_id", c.p("speech.dest_user_id"));
			speech.put("dest_username", c.p("speech.dest_username"));
			speech.put("state", "S0A");
			speech.put("create_time", Store.now());
			speech.put("images", images(s, speech.getString("speech_id"), c.p("images")));
			s.add("speeches", null, speech);
			return speech.getString("speech_id");
		});

		// 附近的小区，由近到远，带距离（米）
		b.on("/community/listCommunityByLBS", c -> {
			double lat = Store.number(c.p("lat")), lng = Store.number(c.p("lng"));
			double distant = c.p("distant").isEmpty() ? 10000 : Store.number(c.p("distant"));
			String key = c.p("community_name").trim();
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject o : s.all("communities")) {
				double metres = Store.distance(lat, lng, Store.number(o.getString("latitude")), Store.number(o.getString("longtitude")));
				long d = Math.round(metres);
				if (!Double.isNaN(metres) && d <= distant && o.getString("community_name").contains(key)) {
					JSONObject community = (JSONObject) o.clone();
					community.put("distian", String.valueOf(d));
					list.add(community);
				}
			}
			Collections.sort(list, Comparator.comparingLong(o -> o.getLongValue("distian")));
			return c.page(list);
		});

		// 某城市的小区，可按名称查
		b.on("/community/listCommunityByRegion", c -> {
			String region = c.need("c_region_id", "请选择城市");
			String key = c.p("community_name").trim();
			return c.page(s.where("communities", o -> (region.equals(o.getString("city_region_id")) || region.equals(o.getString("region_id")))
					&& o.getString("community_name").contains(key)));
		});

		// 选择我的小区：记到用户的 my_community（我的信息里显示）
		b.on("/community/selectCommunity", c -> {
			JSONObject user = c.user();
			JSONObject community = s.find("communities", "community_id", c.need("community_id", "请选择小区"));
			if (community == null) {
				throw new Backend.Refused("小区不存在");
			}
			user.put("my_community", community.clone());
			return "true";
		});
	}

	/** The follow-ups of a post, oldest first. */
	private static List<JSONObject> follows(Store s, String speechId) {
		List<JSONObject> follows = s.where("speeches", o -> speechId.equals(o.getString("parent_speech_id")));
		Collections.reverse(follows);
		return follows;
	}

	/** Keeps every "file" part of an upload; answers their paths joined by ";" (a post's, review's or blackboard's images). */
	static String upload(Backend b, Backend.Call c) {
		return c.files("file").stream().map(b::keep).collect(Collectors.joining(";"));
	}

	/** A post's follow-ups as the lists carry them (sunSpeechs): how many, and the first few. */
	static JSONObject sunSpeechs(List<JSONObject> follows, int shown) {
		JSONObject sun = new JSONObject(true);
		sun.put("totalRow", String.valueOf(follows.size()));
		sun.put("list", new JSONArray(new ArrayList<Object>(follows.subList(0, Math.min(shown, follows.size())))));
		return sun;
	}

	/** The image objects of a post from the ";"-joined paths an upload answered. */
	static List<JSONObject> images(Store s, String speechId, String paths) {
		List<JSONObject> images = new ArrayList<>();
		for (String path : paths.split(";")) {
			if (!path.trim().isEmpty()) {
				JSONObject image = new JSONObject(true);
				image.put("attr_id", s.newId());
				image.put("attr_name", "image");
				image.put("attr_content", path.trim());
				image.put("speech_id", speechId);
				image.put("state", "S0A");
				image.put("create_time", Store.now());
				images.add(image);
			}
		}
		return images;
	}
}
