/*
 * Stand-in server, part of stubserver.StubServer: users, SMS codes and the member/* endpoints
 * (register, log in, reset the password, edit the profile, texts by abouttype, is a phone
 * registered).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {

    /** A registered user. */
    public static class User {
        public final String userid;
        public final String usercode;
        public final String phone;
        public String name;
        public String nickname;
        public String password;

        User(String userid, String phone, String name, String password) {
            this.userid = userid;
            this.usercode = "YQ" + userid;
            this.phone = phone;
            this.name = name;
            this.nickname = name;
            this.password = password;
        }
    }

    /** An SMS the server would have sent. */
    public static class Sms {
        public final String phone;
        public final String purpose;
        public final String code;

        Sms(String phone, String purpose, String code) {
            this.phone = phone;
            this.purpose = purpose;
            this.code = code;
        }
    }

    private final StubServer server;
    private final Map<String, User> byPhone = new HashMap<String, User>();
    private final Map<String, User> byId = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<Sms> smsLog = new ArrayList<Sms>();
    private final Random random = new Random();

    Accounts(final StubServer server) {
        this.server = server;
        server.route("member/GetCode.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String phone = decodePhone(req.str("mobile"));
                if (phone.length() != 11) {
                    return StubServer.fail("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "/" + req.str("sid"), code);
                smsLog.add(new Sms(phone, req.str("sid"), code));
                return StubServer.ok("验证码已发送");
            }
        });
        server.route("member/reg.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String phone = req.str("userphone");
                if (byPhone.containsKey(phone)) {
                    return StubServer.fail("该手机号已注册");
                }
                if (!useCode(phone, "4", req.str("code"))) {
                    return StubServer.fail("验证码错误");
                }
                User user = register(phone, req.str("username"), req.str("userpass"));
                JsonObject o = StubServer.ok("注册成功");
                o.addProperty("userid", user.userid);
                o.addProperty("usercode", user.usercode);
                o.addProperty("mobilephone", user.phone);
                o.addProperty("nickname", user.nickname);
                o.addProperty("name", user.name);
                return o;
            }
        });
        server.route("member/login.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                User user = byPhone.get(req.str("userphone"));
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
                if (!user.password.equals(req.str("userpass"))) {
                    return StubServer.fail("密码错误");
                }
                JsonObject data = new JsonObject();
                data.addProperty("userid", user.userid);
                data.addProperty("usercode", user.usercode);
                data.addProperty("name", user.name);
                data.addProperty("mobilephone", user.phone);
                data.addProperty("nickname", user.nickname);
                JsonObject o = StubServer.ok("登录成功");
                o.add("data", data);
                return o;
            }
        });
        server.route("member/findpwd.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                User user = byPhone.get(req.str("userphone"));
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
                if (!req.str("userpass").equals(req.str("userpass1"))) {
                    return StubServer.fail("两次输入密码不一致");
                }
                if (!useCode(user.phone, "1", req.str("code"))) {
                    return StubServer.fail("验证码错误");
                }
                user.password = req.str("userpass");
                return StubServer.ok("重置密码成功");
            }
        });
        server.route("member/updateinfo.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                User user = byId.get(req.str("userid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                if (req.str("username").length() > 0) {
                    user.nickname = req.str("username");
                }
                if (req.str("newpass").length() > 0) {
                    user.password = req.str("newpass");
                }
                return StubServer.ok("修改成功");
            }
        });
        server.route("member/mobileisexists.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                User user = byPhone.get(req.str("mobile"));
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("mobilephone", user.phone);
                o.addProperty("name", user.nickname);
                return o;
            }
        });
        server.route("member/publiclists.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject texts = server.seed().getAsJsonObject("publiclists");
                String type = req.str("abouttype");
                if (!texts.has(type)) {
                    return StubServer.fail("没有该类型的内容");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("msg", texts.get(type).getAsString()
                        .replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"));
                return o;
            }
        });
    }

    /** The app sends Base64 of the phone followed by one random digit. */
    static String decodePhone(String encoded) {
        try {
            String text = new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
            return text.length() > 1 ? text.substring(0, text.length() - 1) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Checks the code sent to the phone for the purpose; a matching code is used up. */
    boolean useCode(String phone, String purpose, String code) {
        String key = phone + "/" + purpose;
        if (code.length() == 0 || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** Creates a user (also used by tests to set up an account). */
    public User register(String phone, String name, String password) {
        User user = new User(server.newId(), phone, name, password);
        byPhone.put(phone, user);
        byId.put(user.userid, user);
        return user;
    }

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    public User byId(String userid) {
        return byId.get(userid);
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i).phone.equals(phone)) {
                return smsLog.get(i).code;
            }
        }
        return null;
    }
}
