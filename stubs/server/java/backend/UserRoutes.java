/*
 * Part of the stand-in for the app's backend server (see StandInServer): accounts. SMS and mail
 * codes are issued here and logged (no message is sent); register and log in by password or code;
 * tokens; user info and its changes; close account.
 *
 * Passwords: the app sends them RSA-encrypted with its backend's public key (GameApi.encryptSecret),
 * or as given in its debug mode. This stand-in has no private key, so it checks a password sent as
 * given and can only note one sent encrypted.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Iterator;

import static backend.Call.fail;
import static backend.Call.obj;
import static backend.Store.s;

class UserRoutes {

    private static final String[] NICKNAMES = {"逍遥剑客", "星河旅人", "竹林听雨", "北境游侠", "云端漫步"};

    static void register(StandInServer server) {
        server.on("api/sms/send", UserRoutes::sendSms);
        server.on("api/mail/send", call -> sendCode(call, call.need("email", "请输入邮箱")));
        server.on("api/user/login", UserRoutes::login);
        server.on("api/user/register", UserRoutes::registerAccount);
        server.on("api/user/registerNew", UserRoutes::registerAccount);
        server.on("api/user/getUsername", UserRoutes::freeUsername);
        server.on("api/user/hasMobile", UserRoutes::hasMobile);
        server.on("api/user/hasPwd", call -> {
            if (s(call.user(), "password") == null) {
                throw fail("未设置密码");
            }
            return JsonNull.INSTANCE;
        });
        server.on("api/user/info", UserRoutes::info);
        server.on("api/user/infoEx", call -> userEx(call.user()));
        server.on("api/user/changeInfo", call -> {
            String nickname = call.need("nickname", "请输入昵称");
            if (nickname.length() > 16) {
                throw fail("昵称不能超过16个字");
            }
            call.user().addProperty("nickname", nickname);
            call.message = "修改成功";
            return view(call, call.user(), call.str("token"));
        });
        server.on("api/user/changeAvatar", call -> {
            call.user().addProperty("avatar", call.need("avatar", "请选择头像"));
            call.message = "修改成功";
            return view(call, call.user(), call.str("token"));
        });
        server.on("api/user/changeInfoEx", UserRoutes::changeEx);
        server.on("api/user/certification", call -> {
            JsonObject user = call.user();
            String name = call.need("realName", "请输入真实姓名");
            String idCard = call.need("idCard", "请输入身份证号");
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw fail("身份证号格式不正确");
            }
            if (Store.n(user, "authStatus") == 2) {
                throw fail("已实名认证，不可更改");
            }
            user.addProperty("authStatus", 2);
            user.addProperty("realName", name);
            user.addProperty("idCard", idCard.substring(0, 3) + "***********" + idCard.substring(14));
            call.message = "实名认证成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/setPassword", call -> {
            JsonObject user = call.user();
            if (s(user, "password") != null) {
                throw fail("已设置过密码");
            }
            user.addProperty("password", newPassword(call.need("password", "请输入密码")));
            call.message = "设置成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/changePassword", call -> {
            JsonObject user = call.user();
            checkPassword(user, call.need("password", "请输入原密码"));
            user.addProperty("password", newPassword(call.need("newPassword", "请输入新密码")));
            call.message = "修改成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/resetPassword", UserRoutes::resetPassword);
        server.on("api/user/bindPhone", call -> {
            JsonObject user = call.user();
            String phone = call.need("phone", "请输入手机号");
            if (Store.find(call.store.users, "mobile", phone) != null) {
                throw fail("该手机号已绑定其他账号");
            }
            useCode(call, phone);
            user.addProperty("mobile", phone);
            call.message = "绑定成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/cancelTip", call -> {
            call.user();
            JsonObject tips = new JsonObject();
            tips.add("tip", call.store.config.get("cancelTip"));
            return tips;
        });
        server.on("api/user/cancelUser", UserRoutes::cancel);
        server.on("api/user/newUser", call -> JsonNull.INSTANCE);
        server.on("api/user/changeOpenIndex", call -> {
            call.user().addProperty("open_index", call.num("status", 0));
            return JsonNull.INSTANCE;
        });
        server.on("api/user/regByEmailInfo", call -> obj("email_suffix", call.store.config.get("emailSuffixes").deepCopy(),
                "user_email_code", 1));
        server.on("api/user/getRandNickName", call -> obj("nickname", NICKNAMES[call.store.randomDigits(1).charAt(0) % NICKNAMES.length]
                + call.store.randomDigits(3)));
        server.on("api/user/setSecurity", call -> {
            call.user().add("security", obj("question", call.need("question_1", "请选择密保问题"),
                    "answer", call.need("answer_1", "请输入密保答案")));
            call.message = "设置成功";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/restPasswordBySecurity", call -> {
            JsonObject user = Store.find(call.store.users, "username", call.need("username", "请输入用户名"));
            JsonObject security = user == null ? null : user.getAsJsonObject("security");
            if (security == null || !s(security, "question").equals(call.str("question_1"))
                    || !s(security, "answer").equals(call.str("answer_1"))) {
                throw fail("密保问题或答案错误");
            }
            user.addProperty("password", newPassword(call.need("password", "请输入新密码")));
            logout(call.store, s(user, "userId"));
            call.message = "密码已重置，请重新登录";
            return JsonNull.INSTANCE;
        });
        server.on("api/user/bindEmail", call -> {
            JsonObject user = call.user();
            String email = call.need("email", "请输入邮箱");
            JsonObject owner = Store.find(call.store.users, "email", email);
            if (owner != null && owner != user) {
                throw fail("该邮箱已绑定其他账号");
            }
            useCode(call, email);
            user.addProperty("email", email);
            if (call.str("password") != null && s(user, "password") == null) {
                user.addProperty("password", newPassword(call.str("password")));
            }
            call.message = "绑定成功";
            return JsonNull.INSTANCE;
        });
    }

    private static JsonElement sendSms(Call call) {
        String phone = call.need("phone", "请输入手机号");
        if (!phone.matches("\\d{5,15}")) {
            throw fail("手机号格式不正确");
        }
        JsonObject owner = Store.find(call.store.users, "mobile", phone);
        String type = call.str("type");
        if ("4".equals(type) && owner == null) {
            throw fail("该手机号未注册");
        }
        if ("5".equals(type) && owner != null) {
            throw fail("该手机号已绑定其他账号");
        }
        if ("9".equals(type) && (owner == null || owner != call.userOrNull())) {
            throw fail("请使用账号绑定的手机号");
        }
        return sendCode(call, phone);
    }

    private static JsonElement sendCode(Call call, String to) {
        String code = call.store.randomDigits(6);
        call.store.codes.put(to, code);
        StandInServer.log("code for " + to + ": " + code);
        call.message = "验证码已发送";
        return JsonNull.INSTANCE;
    }

    /** The code last sent to {@code to}; it is good for one use. */
    private static void useCode(Call call, String to) {
        String code = call.need("code", "请输入验证码");
        if (!code.equals(call.store.codes.get(to))) {
            throw fail("验证码错误");
        }
        call.store.codes.remove(to);
    }

    /** By user name (or phone) and password, or by phone and code: an unknown phone gets a new account. */
    private static JsonElement login(Call call) {
        Store store = call.store;
        String username = call.str("username");
        String phone = call.str("phone");
        JsonObject user;
        boolean created = false;
        if (username != null) {
            user = Store.find(store.users, "username", username);
            if (user == null) {
                user = Store.find(store.users, "mobile", username);
            }
            if (user == null) {
                throw fail("账号不存在");
            }
            checkPassword(user, call.need("password", "请输入密码"));
        } else if (phone != null && call.str("code") != null) {
            useCode(call, phone);
            user = Store.find(store.users, "mobile", phone);
            if (user == null) {
                user = newUser(store, null, phone, null, null);
                created = true;
            }
        } else {
            throw fail("该登录方式暂不可用");
        }
        call.message = "登录成功";
        JsonObject out = view(call, user, store.newToken(user));
        out.addProperty("newUser", created);
        return out;
    }

    /** By phone and code, by e-mail and code, or by user name (with a security question for registerNew). */
    private static JsonElement registerAccount(Call call) {
        Store store = call.store;
        String phone = call.str("phone");
        String email = call.str("email");
        String username = call.str("username");
        String password = newPassword(call.need("password", "请输入密码"));
        JsonObject user;
        if (phone != null) {
            if (Store.find(store.users, "mobile", phone) != null) {
                throw fail("该手机号已注册");
            }
            useCode(call, phone);
            user = newUser(store, null, phone, null, password);
        } else if (email != null) {
            if (Store.find(store.users, "email", email) != null) {
                throw fail("该邮箱已注册");
            }
            useCode(call, email);
            user = newUser(store, null, null, email, password);
        } else if (username != null) {
            if (!username.matches("[A-Za-z0-9_]{4,20}")) {
                throw fail("用户名为4-20位字母、数字或下划线");
            }
            if (Store.find(store.users, "username", username) != null) {
                throw fail("用户名已存在");
            }
            user = newUser(store, username, null, null, password);
            if (call.str("question_1") != null) {
                user.add("security", obj("question", call.str("question_1"), "answer", call.str("answer_1")));
            }
        } else {
            throw fail("请输入手机号或用户名");
        }
        call.message = "注册成功";
        JsonObject out = view(call, user, store.newToken(user));
        out.addProperty("newUser", true);
        return out;
    }

    private static JsonObject newUser(Store store, String username, String phone, String email, String password) {
        String id = store.newId();
        JsonObject user = obj("userId", id, "username", username != null ? username : "u" + id,
                "nickname", "玩家" + id, "avatar", store.config.get("defaultAvatar").getAsString(),
                "mobile", phone, "email", email, "password", password, "gold", "0", "ptb", "0", "ptb_fake", "0",
                "sex", 0, "birthday", "", "qq", "");
        store.users.add(user);
        StandInServer.log("registered user " + id + " (" + s(user, "username") + ")");
        return user;
    }

    /** A user name nobody has, for the quick register screen. */
    private static JsonElement freeUsername(Call call) {
        String name;
        do {
            name = "yx" + call.store.randomDigits(8);
        } while (Store.find(call.store.users, "username", name) != null);
        return obj("username", name);
    }

    private static JsonElement hasMobile(Call call) {
        String keyword = call.need("keyword", "请输入账号");
        JsonObject user = Store.find(call.store.users, "username", keyword);
        if (user == null) {
            user = Store.find(call.store.users, "mobile", keyword);
        }
        if (user == null) {
            throw fail("账号不存在");
        }
        return obj("mobile", s(user, "mobile"), "email", s(user, "email"));
    }

    /** With returnErr=0 a visitor gets an empty answer instead of a token error. */
    private static JsonElement info(Call call) {
        JsonObject user = call.userOrNull();
        if (user == null && "0".equals(call.str("returnErr"))) {
            return JsonNull.INSTANCE;
        }
        user = call.user();
        return view(call, user, call.str("token"));
    }

    private static JsonElement resetPassword(Call call) {
        String phone = call.str("phone");
        String email = call.str("email");
        JsonObject user = phone != null ? Store.find(call.store.users, "mobile", phone)
                : Store.find(call.store.users, "email", email);
        if (user == null) {
            throw fail("账号不存在");
        }
        useCode(call, phone != null ? phone : email);
        user.addProperty("password", newPassword(call.need("password", "请输入新密码")));
        logout(call.store, s(user, "userId"));
        call.message = "密码已重置，请重新登录";
        return JsonNull.INSTANCE;
    }

    private static JsonElement changeEx(Call call) {
        JsonObject user = call.user();
        if (call.str("sex") != null) {
            user.addProperty("sex", call.num("sex", 0));
        }
        if (call.str("birthday") != null) {
            if (!call.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw fail("生日格式不正确");
            }
            user.addProperty("birthday", call.str("birthday"));
        }
        if (call.str("qq") != null) {
            if (!call.str("qq").matches("\\d{5,12}")) {
                throw fail("QQ号格式不正确");
            }
            user.addProperty("qq", call.str("qq"));
        }
        call.message = "修改成功";
        return userEx(user);
    }

    /** Closing needs the code sent to the account's phone; the account and its logins are gone. */
    private static JsonElement cancel(Call call) {
        JsonObject user = call.user();
        String mobile = s(user, "mobile");
        if (mobile == null) {
            throw fail("请先绑定手机号");
        }
        useCode(call, mobile);
        String userId = s(user, "userId");
        call.store.users.remove(user);
        logout(call.store, userId);
        StandInServer.log("closed account " + userId);
        call.message = "账号已注销";
        return JsonNull.INSTANCE;
    }

    private static void logout(Store store, String userId) {
        for (Iterator<String> it = store.tokens.values().iterator(); it.hasNext(); ) {
            if (userId.equals(it.next())) {
                it.remove();
            }
        }
    }

    private static void checkPassword(JsonObject user, String sent) {
        String stored = s(user, "password");
        if (stored == null) {
            throw fail("该账号未设置密码，请使用验证码登录");
        }
        if (isEncrypted(sent)) {
            StandInServer.log("password of " + s(user, "userId") + " came RSA-encrypted: not checked");
        } else if (!sent.equals(stored)) {
            throw fail("密码错误");
        }
    }

    private static String newPassword(String sent) {
        if (!isEncrypted(sent) && sent.length() < 6) {
            throw fail("密码不能少于6位");
        }
        return sent;
    }

    /** An RSA-1024 block in Base64, as GameApi.encryptSecret sends it outside debug mode. */
    private static boolean isEncrypted(String sent) {
        try {
            return sent.length() > 100 && Base64.getMimeDecoder().decode(sent).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The user as BeanUser reads it, without the password. */
    static JsonObject view(Call call, JsonObject user, String token) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.remove("security");
        out.remove("device");
        out.remove("repairs");
        out.remove("openedBoxes");
        String userId = s(user, "userId");
        out.addProperty("token", token);
        out.addProperty("isPwd", s(user, "password") != null ? 1 : 0);
        out.addProperty("isSecurity", user.has("security") ? 1 : 0);
        out.addProperty("clockedIn", call.store.clockIns.getOrDefault(userId, new java.util.TreeSet<>()).contains(call.store.today()));
        out.addProperty("coupon", String.valueOf(call.store.couponsTaken.getOrDefault(userId, java.util.Set.of()).size()));
        out.addProperty("isVisitor", false);
        out.addProperty("smsLogin", 1);
        return out;
    }

    static JsonObject userEx(JsonObject user) {
        return obj("sex", Store.n(user, "sex"), "birthday", s(user, "birthday"), "qq", s(user, "qq"),
                "authStatus", Store.n(user, "authStatus"), "realName", s(user, "realName"), "idCard", s(user, "idCard"), "open_index", Store.n(user, "open_index"));
    }
}
