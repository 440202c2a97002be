package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * The backend stand-in's account calls: version check, temporary and registered users, SMS
 * codes (kept and logged, never sent), login, passwords, and the user's own settings.
 */
class Accounts {
	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		Store s = b.store;

		b.on("/app/checkUpdate", c -> {
			JSONObject version = s.one("version");
			int asked;
			try {
				asked = Integer.parseInt(c.p("version_num"));
			} catch (NumberFormatException e) {
				asked = 0;
			}
			if (asked >= version.getIntValue("version_num")) {
				throw new Backend.Refused("已是最新版本");
			}
			return version;
		});

		b.on("/user/getUserId", c -> {
			JSONObject user = new JSONObject(true);
			user.put("sim_number", c.p("sim_number"));
			return s.add("users", "user_id", user).getString("user_id");
		});

		b.on("/user/savePoweron", c -> {
			JSONObject poweron = new JSONObject(new java.util.HashMap<String, Object>(c.params));
			poweron.put("create_time", Store.now());
			s.add("poweron", null, poweron);
			return "";
		});

		b.on("/user/checkPhoneNumber", c -> {
			if (s.find("users", "phone_number", c.need("phoneNumber", "请输入手机号")) != null) {
				throw new Backend.Refused("该手机号已注册");
			}
			return "";
		});

		b.on("/user/getIdentify", c -> {
			String phone = c.need("phoneNumber", "请输入手机号");
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			JSONObject kept = s.find("identify_codes", "phoneNumber", phone);
			if (kept == null) {
				kept = s.add("identify_codes", null, new JSONObject(true));
				kept.put("phoneNumber", phone);
			}
			kept.put("code", code);
			Backend.log("SMS code for " + phone + ": " + code);
			return "";
		});

		b.on("/user/registUser", c -> {
			String phone = c.need("phoneNumber", "请输入手机号");
			String name = c.need("userName", "请输入用户名");
			String pwd = c.need("passWord", "请输入密码");
			checkIdentify(s, phone, c.p("identifyCode"));
			if (s.find("users", "phone_number", phone) != null) {
				throw new Backend.Refused("该手机号已注册");
			}
			if (s.find("users", "username", name) != null) {
				throw new Backend.Refused("该用户名已被使用");
			}
			// The temporary user of this device becomes the registered one.
			JSONObject user = s.find("users", "user_id", c.p("c_user_id"));
			if (user == null || user.getString("phone_number") != null) {
				user = s.add("users", "user_id", new JSONObject(true));
			}
			user.put("username", name);
			user.put("password", pwd);
			user.put("phone_number", phone);
			user.put("my_jifen", "0");
			user.put("create_time", Store.now());
			return "";
		});

		b.on("/user/checkLogin", c -> {
			JSONObject user = s.find("users", "phone_number", c.need("phoneNumber", "请输入手机号"));
			if (user == null || !user.getString("password").equals(c.p("passWord"))) {
				throw new Backend.Refused("手机号或密码错误");
			}
			return user;
		});

		b.on("/mycenter/getMyInfo", c -> {
			JSONObject info = (JSONObject) c.user().clone();
			String id = info.getString("user_id");
			info.remove("password");
			info.put("my_speech", String.valueOf(s.where("speeches",
					p -> id.equals(p.getString("user_id")) && "0".equals(p.getString("parent_speech_id"))).size()));
			info.put("my_evaluation", String.valueOf(s.where("evaluations", e -> id.equals(e.getString("user_id"))).size()));
			return info;
		});

		b.on("/user/getNewPassword", c -> {
			JSONObject user = s.find("users", "phone_number", c.need("phoneNumber", "请输入手机号"));
			if (user == null || !user.getString("username").equals(c.p("userName"))) {
				throw new Backend.Refused("用户名与手机号不匹配");
			}
			String pwd = String.valueOf(100000 + RANDOM.nextInt(900000));
			user.put("password", pwd);
			Backend.log("SMS new password for " + user.getString("phone_number") + ": " + pwd);
			return "新密码已发送到您的手机";
		});

		b.on("/user/updatePassword", c -> {
			JSONObject user = c.user();
			if (!user.getString("username").equals(c.p("userName"))) {
				throw new Backend.Refused("用户名错误");
			}
			if (!user.getString("password").equals(c.p("oldPass"))) {
				throw new Backend.Refused("原密码错误");
			}
			user.put("password", c.need("newPass", "请输入新密码"));
			return "密码修改成功";
		});

		b.on("/mycenter/modifyMyUsername", c -> {
			JSONObject user = c.user();
			String name = c.need("c_username", "请输入用户名");
			JSONObject other = s.find("users", "username", name);
			if (other != null && other != user) {
				throw new Backend.Refused("该用户名已被使用");
			}
			user.put("username", name);
			return "";
		});

		b.on("/mycenter/saveInviteCode", c -> {
			JSONObject user = c.user();
			user.put("my_invite_code", c.need("invite_code", "请输入邀请码"));
			return "";
		});

		b.on("/mycenter/saveMyAlipay", c -> {
			JSONObject user = c.user();
			user.put("my_alipay", c.need("alipay_account", "请输入支付宝账号"));
			user.put("my_alipay_name", c.need("username", "请输入真实姓名"));
			return "";
		});
	}

	/** Refuses a code that isn't the one last sent to the phone. */
	static void checkIdentify(Store s, String phone, String code) {
		JSONObject kept = s.find("identify_codes", "phoneNumber", phone);
		if (code.isEmpty() || kept == null || !code.equals(kept.getString("code"))) {
			throw new Backend.Refused("验证码错误");
		}
	}
}
