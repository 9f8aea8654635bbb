/*
 * The account side of the app server stand-in (AppServer): sign up with a phone code, sign in by
 * name and password or by token, guest accounts, third-party bindings, avatar and profile
 * changes, the pay password of the bound Alipay account, and the views of an account that the
 * app parses (AccountSignResult, AnonymousAccount, UserAction, UserBaseInfo/Fan, the andbase
 * screens' UserInfo). Every answer comes from what the store keeps.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Pattern;

import standin.server.AppStore.Account;

final class AppAccounts {
    /** SignResult's status codes */
    static final int SUCCESS = 1, ERROR = 9, INVALID_MOBILEPHONE = 102, INVALID_USERNAME = 103,
            INVALID_PASSWORD = 109, DUPLICATE_MOBILEPHONE = 202;

    /**
     * Eleven digits, a 1 then 3 to 9: 13812345678 matches, 12812345678 does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private final AppStore store;
    private final AppRoutes routes;

    AppAccounts(AppStore store, AppRoutes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** Runs one account action of the route table. */
    AppRoutes.Answer run(String action, AppRoutes.Call c, AppRoutes.Route r) {
        // Null-checked before any action that needs a signed-in caller.
        Account me = c.caller;
        if (action.equals("createnew")) {
            // A guest: it gets the header's device key and a token, but no passportId is set here,
            // unlike signUp.
            Account a = store.newAccount();
            a.profile.addProperty("DeviceKey", c.header("DeviceKey"));
            store.issueToken(a);
            return ok(sign(a, SUCCESS, null));
        } else if (action.equals("signup") || action.equals("bindsignup")) {
            // Both names share one flow; bindsignup binds only because signUp calls bind, which
            // needs the platform fields.
            return signUp(c, c.text("MobilePhone"), c.text("Password"), c.text("Token"), c.text("IdentifyingCode"));
        } else if (action.equals("signin") || action.equals("bindsignin")) {
            // LoginName wins when given; signUp stores the phone as LoginName, so a phone number
            // also finds the account.
            String name = c.text("LoginName") != null ? c.text("LoginName") : c.text("MobilePhone");
            Account a = store.byLogin(name);
            // Unknown name gives 103, wrong or missing password gives 109; a failure carries both
            // an Answer code and a SignResult with the same status.
            int status = a == null ? INVALID_USERNAME : !checkPassword(a, c.text("Password")) ? INVALID_PASSWORD : SUCCESS;
            if (status != SUCCESS) {
                return fail(String.valueOf(status), status == INVALID_USERNAME ? "账号不存在" : "密码错误",
                        sign(null, status, status == INVALID_USERNAME ? "账号不存在" : "密码错误"));
            }
            // Binding before the token lets bindsignin attach a third-party passport to the found
            // account when no account holds it yet.
            bind(a, c);
            store.issueToken(a);
            return ok(sign(a, SUCCESS, null));
        } else if (action.equals("bytoken")) {
            if (me == null) {
                return fail("InvalidToken", "登录已失效", sign(null, ERROR, "登录已失效"));
            }
            return ok(sign(me, SUCCESS, null));
        } else if (action.equals("bind")) {
            // The key is platform and id joined by a slash, the same form bind stores; no match
            // asks the app to bind a phone number.
            Account a = store.byBinding(c.text("Platform") + "/" + c.text("PlatformPassportId"));
            if (a == null) {
                return fail("bind_required", "请绑定手机号", sign(null, ERROR, "请绑定手机号"));
            }
            store.issueToken(a);
            return ok(sign(a, SUCCESS, null));
        } else if (action.equals("signout")) {
            store.dropToken(c.token);
            return ok(true);
        } else if (action.equals("exists")) {
            return ok(store.byLogin(c.text("MobilePhone")) != null);
        } else if (action.equals("code") || action.equals("forgetcode") || action.equals("astep1")
                || action.equals("aresetcode")) {
            // Actions starting with a are the andbase forms, which use lowercase field names:
            // astep1 reads mobile, code reads MobilePhone.
            String phone = action.startsWith("a") ? c.text("mobile") : c.text("MobilePhone");
            boolean known = store.byLogin(phone) != null;
            // code and astep1 are for new numbers and refuse a known one with 202; forgetcode and
            // aresetcode refuse an unknown one with 103. The format check runs first, so a
            // malformed number always gives 102.
            boolean forNew = action.equals("code") || action.equals("astep1");
            if (phone == null || !PHONE.matcher(phone).matches()) {
                return fail(String.valueOf(INVALID_MOBILEPHONE), "手机号格式不正确", null);
            } else if (forNew && known) {
                return fail(String.valueOf(DUPLICATE_MOBILEPHONE), "手机号已注册", null);
            } else if (!forNew && !known) {
                return fail(String.valueOf(INVALID_USERNAME), "手机号未注册", null);
            }
            // The code is sent back with its token, under Vcode for andbase and IdentifyingCode
            // otherwise.
            String[] tc = store.newCode(phone);
            JsonObject d = new JsonObject();
            d.addProperty("Token", tc[0]);
            d.addProperty(action.startsWith("a") ? "Vcode" : "IdentifyingCode", tc[1]);
            return ok(d);
        } else if (action.equals("reset")) {
            Account a = store.byLogin(c.text("MobilePhone"));
            // This reset passes no token to useCode, unlike areset.
            if (a == null || !store.useCode(c.text("MobilePhone"), null, c.text("IdentifyingCode"))) {
                return fail("InvalidCode", "验证码错误", false);
            }
            a.passwordHash = AppStore.hash(c.text("Password"));
            return ok(true);
        } else if (action.equals("astep2")) {
            return signUp(c, c.text("mobile"), c.text("password"), c.text("token"), c.text("vcode"));
        } else if (action.equals("alogin")) {
            // Unlike signin, no token is issued; the andbase UserInfo comes back instead of a
            // SignResult.
            Account a = store.byLogin(c.text("userName"));
            if (a == null || !checkPassword(a, c.text("password"))) {
                return fail(String.valueOf(a == null ? INVALID_USERNAME : INVALID_PASSWORD),
                        a == null ? "账号不存在" : "密码错误", null);
            }
            bind(a, c);
            return ok(userInfo(a));
        } else if (action.equals("areset")) {
            Account a = store.byLogin(c.text("mobile"));
            if (a == null || !store.useCode(c.text("mobile"), c.text("token"), c.text("vcode"))) {
                return fail("InvalidCode", "验证码错误", null);
            }
            a.passwordHash = AppStore.hash(c.text("password"));
            return ok(userInfo(a));
        } else if (action.equals("astart")) {
            // Reuses the caller, else makes a guest holding the device id; no token is issued
            // here.
            Account a = me;
            if (a == null) {
                a = store.newAccount();
                a.profile.addProperty("DeviceId", c.text("device_Id"));
            }
            return ok(userInfo(a));
        } else if (action.equals("user")) {
            // The request field to look up is userId unless the route's by option names another.
            Account a = store.byAnyId(c.text(r.opt("by", "userId")));
            return a == null ? fail("404", "用户不存在", null) : ok(publicView(a, me));
        } else if (action.equals("find")) {
            // Other people whose nickname, phone or passport id holds the key, newest first,
            // after the minid passport and at most top of them; an empty key finds nobody.
            String key = c.text("key");
            long minid = AppStore.number(c.param("minid"));
            long top = AppStore.number(c.param("top"));
            JsonArray found = new JsonArray();
            List<Account> all = store.accounts();
            // Walks the list from its end; the key test in the loop condition ends the walk at
            // once when the key is missing or empty.
            for (int i = all.size() - 1; i >= 0 && key != null && key.length() > 0; i--) {
                Account a = all.get(i);
                String text = a.text("NickName") + " " + a.text("MobilePhone") + " " + a.passportId;
                // Guests, the caller and passports at or above minid are skipped; minid 0 sets no
                // cut, minid 50 keeps passports 1 to 49.
                if (a.passportId == 0 || a == me || (minid > 0 && a.passportId >= minid) || !text.contains(key)) {
                    continue;
                }
                // top 0 means no limit; the test runs before adding, so with top 2 the third match
                // ends the walk.
                if (top > 0 && found.size() >= top) {
                    break;
                }
                found.add(publicView(a, me));
            }
            return ok(found);
        } else if (action.equals("ugctoken")) {
            JsonObject d = new JsonObject();
            d.addProperty("AppId", "standin");
            d.addProperty("BucketName", "standin");
            d.addProperty("RemotePath", "/ugc/" + store.newId());
            d.addProperty("Sign", store.secret(32));
            return ok(d);
        }
        // the rest act on the caller's own account
        boolean andbase = action.equals("aname") || action.equals("alogo") || action.equals("auser");
        // Guests reach only the andbase logo, name and user actions; everything else goes to
        // routes.unauthorized.
        if (me == null || (me.passportId == 0 && !andbase)) {
            return routes.unauthorized(c);
        }
        if (action.equals("avatar") || action.equals("alogo")) {
            String url = routes.picture(c.text(action.equals("alogo") ? "logoUrl" : "avatar"));
            // A null address fails with NoPicture before the profile is touched.
            if (url == null) {
                return fail("NoPicture", "缺少图片内容", null);
            }
            me.profile.addProperty("Avatar", url);
            return action.equals("alogo") ? ok(userInfo(me)) : ok(url);
        } else if (action.startsWith("field:")) {
            // field:X stores the request's first value under profile key X, e.g. field:Gender
            // saves it as Gender.
            String value = c.firstValue();
            me.profile.addProperty(action.substring(6), value);
            return ok(value);
        } else if (action.equals("aname")) {
            me.profile.addProperty("NickName", c.text("name"));
            return ok(userInfo(me));
        } else if (action.equals("auser")) {
            return ok(userInfo(me));
        } else if (action.equals("info")) {
            return ok(sign(me, SUCCESS, null));
        } else if (action.equals("action")) {
            return ok(counts(me, new JsonObject()));
        } else if (action.equals("third")) {
            return ok(third(me, new JsonObject()));
        } else if (action.equals("menu")) {
            // The personal page's menu, read by position: 0 trends, 1 following and 2 fans (their
            // counts in ExtValue), 9 the invite link and 10 the link to submit an invitation.
            JsonObject d = new JsonObject();
            copy(me, d, "Levels", "GoldValue", "PrestigeValue");
            JsonObject counts = counts(me, new JsonObject());
            JsonArray menu = new JsonArray();
            // Eleven slots; the nulls give empty items so positions 3 to 8 keep their place.
            // Entries holding ? become links ending in the passportId, the others take their count
            // from counts as text.
            for (String f : new String[] {"TrendCount", "FollowedFanCount", "FanCount", null, null, null, null, null,
                    null, "invite?passportId=", "invite/submit?passportId="}) {
                JsonObject item = new JsonObject();
                if (f != null) {
                    item.addProperty("ExtValue", f.contains("?") ? "http://m2.invite-host.example/" + f + me.passportId
                            : AppStore.text(counts.get(f)));
                }
                menu.add(item);
            }
            d.add("Menu", menu);
            return ok(d);
        } else if (action.equals("gold")) {
            return ok(me.number("GoldValue"));
        } else if (action.equals("paycode")) {
            // The code is issued for the account's own phone and returned under both
            // IdentifyingCode and Code.
            String[] tc = store.newCode(me.text("MobilePhone"));
            JsonObject d = new JsonObject();
            d.addProperty("Token", tc[0]);
            d.addProperty("IdentifyingCode", tc[1]);
            d.addProperty("Code", tc[1]);
            d.addProperty("BindMobile", me.text("MobilePhone"));
            return ok(d);
        } else if (action.equals("paybind") || action.equals("payreset")) {
            // The code is checked against the account's own phone, not a number sent in the
            // request.
            if (!store.useCode(me.text("MobilePhone"), c.text("Token"), c.text("ValidCode"))) {
                return fail("InvalidCode", "验证码错误", false);
            }
            if (action.equals("paybind")) {
                JsonObject bind = new JsonObject();
                for (String f : new String[] {"RealName", "AccountCode", "BindMobile"}) {
                    bind.addProperty(f, c.text(f));
                }
                routes.putOwned("AlipayBind", "BindId", bind, me, true);
            }
            me.payPasswordHash = AppStore.hash(String.valueOf(c.text("PayPassword")));
            return ok(true);
        } else if (action.equals("paycheck")) {
            // False when no pay password was ever set.
            return ok(me.payPasswordHash != null && me.payPasswordHash.equals(AppStore.hash(String.valueOf(c.text("PayPassword")))));
        } else if (action.equals("withdraw")) {
            // The pay password is checked before any gold moves.
            if (me.payPasswordHash == null || !me.payPasswordHash.equals(AppStore.hash(String.valueOf(c.text("PayPassword"))))) {
                return fail("InvalidPayPassword", "支付密码错误", false);
            }
            AppRoutes.Answer spent = routes.spend(me, AppStore.number(c.param("TatalPrice")));
            // A non-null result from spend is returned as the answer and no record is written.
            if (spent != null) {
                return spent;
            }
            // A withdrawal waits for review (Status 1, 待审核); kept as 提现记录 (PresentRecordAdapter,
            // its time in CreatedText) and 交易记录 (TransactionRecordAdapter) read it.
            String now = AppStore.now();
            JsonObject draw = new JsonObject();
            draw.add("TatalPrice", c.param("TatalPrice"));
            draw.addProperty("PassportId", me.passportId);
            draw.addProperty("Status", 1);
            draw.addProperty("CreatedTime", now);
            draw.addProperty("CreatedText", now);
            // A deep copy, so the trade's extra text fields stay out of the withdrawal record.
            JsonObject trade = draw.deepCopy();
            trade.add("TatalPriceText", c.param("TatalPrice"));
            trade.addProperty("TradeTypeText", "提现");
            trade.addProperty("StatusText", "待审核");
            routes.putOwned("DrawCash", "Id", draw, me, false);
            routes.putOwned("TradeRecord", "Id", trade, me, false);
            return ok(true);
        }
        // Reached when the route table names an action this class doesn't handle.
        throw new IllegalArgumentException("unknown account action " + action);
    }

    private AppRoutes.Answer signUp(AppRoutes.Call c, String phone, String password, String token, String code) {
        // Checks run in order: phone format, non-empty password, unused phone, then the code; the
        // first failure sets the status. A bad code for a valid fresh phone gives ERROR (9).
        int status = phone == null || !PHONE.matcher(phone).matches() ? INVALID_MOBILEPHONE
                : password == null || password.length() == 0 ? INVALID_PASSWORD
                : store.byLogin(phone) != null ? DUPLICATE_MOBILEPHONE
                : !store.useCode(phone, token, code) ? ERROR : SUCCESS;
        if (status != SUCCESS) {
            String msg = status == INVALID_MOBILEPHONE ? "手机号格式不正确" : status == INVALID_PASSWORD ? "密码不能为空"
                    : status == DUPLICATE_MOBILEPHONE ? "手机号已注册" : "验证码错误";
            return fail(String.valueOf(status), msg, c.andbase ? null : sign(null, status, msg));
        }
        // A guest caller is upgraded in place and keeps its accountId; passportId becomes that
        // accountId, which is what marks the account as signed up.
        Account a = c.caller != null && c.caller.passportId == 0 ? c.caller : store.newAccount();
        a.passportId = a.accountId;
        a.passwordHash = AppStore.hash(password);
        a.profile.addProperty("MobilePhone", phone);
        a.profile.addProperty("LoginName", phone);
        // The nickname falls back to the phone number when missing or empty.
        String nick = c.text(c.andbase ? "name" : "Nickname");
        a.profile.addProperty("NickName", nick != null && nick.length() > 0 ? nick : phone);
        if (c.text("PhotoUrl") != null) {
            a.profile.addProperty("Avatar", c.text("PhotoUrl"));
        }
        a.profile.addProperty("RongToken", store.secret(24));
        bind(a, c);
        // Andbase sign-up returns only the UserId and issues no token; the other form gets a token
        // and a full SignResult.
        if (c.andbase) {
            JsonObject d = new JsonObject();
            d.addProperty("UserId", String.valueOf(a.accountId));
            return ok(d);
        }
        store.issueToken(a);
        return ok(sign(a, SUCCESS, null));
    }

    /** Keeps the third-party passport the request names (repository or andbase fields). */
    private void bind(Account a, AppRoutes.Call c) {
        String platform = c.andbase ? c.text("o_type") : c.text("Platform");
        String id = c.andbase ? c.text("o_userId") : c.text("PlatformPassportId");
        // A passport that byBinding already finds is not added again; missing or empty fields bind
        // nothing.
        if (platform != null && id != null && platform.length() > 0 && id.length() > 0
                && store.byBinding(platform + "/" + id) == null) {
            a.bindings.add(platform + "/" + id);
        }
    }

    private static boolean checkPassword(Account a, String password) {
        // Accounts without a password hash, such as guests, never pass.
        return password != null && a.passwordHash != null && a.passwordHash.equals(AppStore.hash(password));
    }

    // ---- views

    /** AccountSignResult; Account and token only on success. */
    JsonObject sign(Account a, int status, String error) {
        JsonObject d = new JsonObject();
        d.addProperty("SignStatus", status);
        d.addProperty("success", status == SUCCESS);
        if (error != null) {
            d.addProperty("ErrorMessage", error);
        }
        // Failures carry only the status, the success flag and the message.
        if (a == null || status != SUCCESS) {
            return d;
        }
        JsonObject acc = counts(a, new JsonObject());
        acc.addProperty("AccountId", a.accountId);
        // DeviceId and TokenId both reuse the accountId.
        acc.addProperty("DeviceId", a.accountId);
        copy(a, acc, "NickName", "Avatar", "Levels", "Birthdate", "Gender", "IsVIP");
        JsonObject token = new JsonObject();
        token.addProperty("TokenId", a.accountId);
        token.addProperty("PassportId", a.passportId);
        token.addProperty("AccessToken", a.token);
        acc.add("Token", token);
        d.add("Account", acc);
        d.addProperty("NickName", a.text("NickName"));
        d.addProperty("Token", a.token);
        // ClientId and RongToken also go on the top level.
        third(a, d);
        return d;
    }

    private JsonObject third(Account a, JsonObject d) {
        d.addProperty("ClientId", clientId(a));
        d.addProperty("RongToken", a.text("RongToken"));
        return d;
    }

    /** UserAction: what the account has and what is kept about it. */
    JsonObject counts(Account a, JsonObject d) {
        String me = String.valueOf(a.accountId);
        d.addProperty("PassportId", a.passportId);
        // Own records match the owner's accountId, but fans match FanPassportId against the
        // passportId; the two differ for guests, whose passportId is 0.
        d.addProperty("TrendCount", routes.count("Trend", AppStore.OWNER, me));
        d.addProperty("FollowedFanCount", routes.count("FollowedFan", AppStore.OWNER, me));
        d.addProperty("FanCount", routes.count("FollowedFan", "FanPassportId", String.valueOf(a.passportId)));
        d.addProperty("FollowedCircleCount", routes.count("FollowedCircle", AppStore.OWNER, me));
        d.addProperty("GiftCount", routes.count("CircleGift", AppStore.OWNER, me)
                + routes.count("AccountGift", AppStore.OWNER, me));
        copy(a, d, "GoldValue", "PrestigeValue");
        return d;
    }

    /** What others see of an account (UserBaseInfo, Fan, Tangkaung, UserInfo of the lists). */
    JsonObject publicView(Account a, Account viewer) {
        JsonObject d = counts(a, new JsonObject());
        copy(a, d, "NickName", "Avatar", "Gender", "Levels", "LastActivityLocation");
        // The same values under the other names that the various list views read.
        d.addProperty("Level", a.text("Levels"));
        d.addProperty("UserLevel", a.text("Levels"));
        d.addProperty("Name", a.text("NickName"));
        d.addProperty("ClientId", clientId(a));
        d.addProperty("UserId", String.valueOf(a.accountId));
        if (viewer != null) {
            String v = String.valueOf(viewer.accountId);
            String target = String.valueOf(a.passportId);
            d.addProperty("IsFollowed", routes.count("FollowedFan", AppStore.OWNER, v, "FanPassportId", target) > 0);
            // Friendship counts in either direction, and only with VerifyStatus 1.
            d.addProperty("IsFriend", routes.count("FanFriend", AppStore.OWNER, v, "FriendPassportId", target,
                    "VerifyStatus", "1") + routes.count("FanFriend", AppStore.OWNER, String.valueOf(a.accountId),
                    "FriendPassportId", String.valueOf(viewer.passportId), "VerifyStatus", "1") > 0);
        }
        return d;
    }

    /** The andbase screens' UserInfo. */
    JsonObject userInfo(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("UserId", String.valueOf(a.accountId));
        d.addProperty("uid", a.accountId);
        d.addProperty("Anonymous", a.passportId == 0);
        d.addProperty("Name", a.text("NickName"));
        d.addProperty("uname", a.text("NickName"));
        d.addProperty("Mobile", a.text("MobilePhone"));
        d.addProperty("phone", a.text("MobilePhone"));
        d.addProperty("LogoUrl", a.text("Avatar"));
        d.addProperty("icon", a.text("Avatar"));
        // GoldCoin is sent as text.
        d.addProperty("GoldCoin", String.valueOf(a.number("GoldValue")));
        return d;
    }

    private static String clientId(Account a) {
        // Zero-padded to eight digits: passport 42 gives BM00000042; guests get null.
        return a.passportId == 0 ? null : "BM" + String.format("%08d", a.passportId);
    }

    private static void copy(Account a, JsonObject to, String... fields) {
        for (String f : fields) {
            // Fields the profile lacks are left out rather than set to null.
            JsonElement e = a.profile.get(f);
            if (e != null) {
                to.add(f, e);
            }
        }
    }

    private static AppRoutes.Answer ok(Object data) {
        return AppRoutes.Answer.ok(data);
    }

    private static AppRoutes.Answer fail(String code, String message, Object data) {
        return AppRoutes.Answer.fail(code, message, data);
    }
}
