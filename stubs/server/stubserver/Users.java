// Stand-in server (part of the stand-in for the app's HTTP service): accounts, SMS codes, profile, notices and their switches, feedback, version.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Users {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] HEADS = {"20000", "30000", "40000"};

    private Users() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        v.pub("POST", "api/user/login", r -> {
            Store.User u = s.account(r.field("mobilePhone"));
            if (u == null || !u.password.equals(r.field("password"))) return fail(2201);
            return ok(2200, map("userId", u.id, "token", s.token(u.id), "mobilePhone", u.phone));
        });
        // code 0: no account with that phone (or email), 1: registered
        v.pub("GET", "api/user/logincheck/{}", r -> map("success", true, "code", s.account(r.arg(0)) == null ? 0 : 1));
        // type 1 (register) needs a new number, type 2 (reset) a registered one
        v.pub("POST", "api/user/SMS/{}/{}", r -> {
            boolean known = s.account(r.arg(0)) != null;
            if (r.arg(0).isEmpty() || "1".equals(r.arg(1)) == known) return fail(2212);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.sms.put(r.arg(0), code);
            s.sms.put(r.arg(0) + "/" + r.arg(1), code);
            return ok(200, null);
        });
        v.pub("POST", "api/user/SMS/check", r -> codeOk(s, r) ? ok(200, null) : fail(2233));
        v.pub("POST", "api/user/register", r -> {
            if (s.account(r.field("mobilePhone")) != null) return fail(2214);
            if (!codeOk(s, r)) return fail(2233);
            s.sms.remove(r.field("mobilePhone") + "/1");
            return ok(2200, map("userId", s.addUser(r.field("mobilePhone"), r.field("passWord"), "")));
        });
        v.pub("POST", "api/user/register/email/code", r -> {
            if (s.account(r.field("mobilePhone")) != null) return fail(2214);
            if (s.account(r.field("email")) != null) return fail(2215);
            if (r.field("mobilePhone").isEmpty() || r.field("email").isEmpty() || r.field("passWord").isEmpty()) return fail(2211);
            return ok(2210, map("userId", s.addUser(r.field("mobilePhone"), r.field("passWord"), r.field("email"))));
        });
        v.pub("POST", "api/user/forgetpassword", r -> {
            Store.User u = s.account(r.field("mobilePhone"));
            if (u == null) return fail(2231);
            if (!codeOk(s, r)) return fail(2233);
            s.sms.remove(r.field("mobilePhone") + "/2");
            u.password = r.field("passWord");
            return ok(2230, null);
        });
        v.pub("*", "api/user/revise/email/{}", r -> {
            Store.User u = s.account(r.arg(0));
            return u != null && r.arg(0).equals(u.email) ? ok(200, null) : fail(2216);
        });
        v.on("GET", "api/user/personal/info/{}", r -> {
            Store.User u = s.user(r.arg(0));
            return u == null ? fail(23101) : ok(23100, map("userId", u.id, "name", u.name, "userName", u.name, "mobilePhone", u.phone,
                    "email", u.email, "sex", u.sex, "birthday", u.birthday));
        });
        v.on("*", "api/user/info", r -> {
            Store.User u = s.user(r.field("userId"));
            if (u == null) return fail(23111);
            if (r.has("userName")) u.name = r.field("userName");
            if (r.has("sex")) u.sex = r.field("sex");
            if (r.has("birthday")) u.birthday = r.field("birthday");
            return ok(23110, null);
        });
        v.on("*", "api/user/outLogin/{}", r -> {
            s.tokens.remove(r.token);
            return ok(200, null);
        });
        v.pub("*", "api/version", r -> ok(200, s.version == null ? map() : map("version", s.version, "url", s.versionUrl)));
        v.pub("*", "api/activity", r -> ok(200, s.promo));

        // notices of one watch for a user, by page, newest first; listing marks them read
        v.on("GET", "api/push/list/{}/{}/{}/{}", r -> ok(200, read(Store.page(notices(s, r.argInt(0), false, r.argInt(1)), r.argInt(2), r.argInt(3)), s)));
        v.on("GET", "api/push/device/list/{}/{}/{}/{}", r -> ok(200, read(Store.page(notices(s, r.argInt(0), false, r.argInt(1)), r.argInt(2), r.argInt(3)), s)));
        // the watch notices not yet listed: the app keeps the earlier ones (DeviceNoticeDao) and adds each batch
        v.on("GET", "api/push/device/list/{}/{}", r -> {
            List<Store.Notice> l = notices(s, r.argInt(0), false, -1);
            l.removeIf(n -> n.read);
            return ok(200, read(l, s));
        });
        v.on("GET", "api/push/user/list/{}/{}/{}", r -> ok(200, read(Store.page(notices(s, r.argInt(0), true, -1), r.argInt(1), r.argInt(2)), s)));
        v.on("GET", "api/push/user/list/{}/{}", r -> ok(200, read(notices(s, r.argInt(0), true, -1), s)));
        v.on("GET", "api/push/unread/user/{}", r -> ok(200, map("unreadCount", unread(s, r.argInt(0), true))));
        v.on("GET", "api/push/unread/device/{}", r -> ok(200, map("unreadCount", unread(s, r.argInt(0), false))));

        // switches: per user and watch (each device notice type, and masterStatus), and per user for each head group
        v.on("GET", "api/push/installed/list/{}", r -> {
            int u = r.argInt(0);
            List<Object> l = new ArrayList<>();
            for (Store.Watch w : s.watchesOf(u)) {
                Map<String, Object> d = s.device(w);
                List<Object> views = new ArrayList<>();
                for (String t : Store.DEVICE_TYPES) views.add(map("type", t, "status", type(s, "t/" + u + "/" + w.id + "/" + t)));
                l.add(map("deviceId", w.id, "deviceName", d.get("deviceName"), "groupId", w.group, "groupName", d.get("groupName"),
                        "deviceUserId", w.wearer, "model", w.model, "managerUserId", w.binder, "managerUserName", d.get("managerUserName"),
                        "personal", w.binder == u, "deviceSetupViews", views, "masterStatus", on(s, "m/" + u + "/" + w.id)));
            }
            return ok(200, l);
        });
        v.on("GET", "api/push/installed/list/{}/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < Store.DEVICE_TYPES.length; i++) {
                String t = Store.DEVICE_TYPES[i];
                l.add(map("status", type(s, "t/" + r.arg(0) + "/" + r.arg(1) + "/" + t), "id", i + 1, "pushType", t, "deviceId", r.arg(1), "userId", r.arg(0)));
            }
            return ok(200, l);
        });
        v.on("POST", "api/push/installed", r -> {
            String key = r.fieldInt("userId") + "/" + r.fieldInt("deviceId");
            if (r.has("type") && r.has("status")) s.switches.put("t/" + key + "/" + r.field("type"), r.field("status"));
            if (r.has("masterStatus")) s.switches.put("m/" + key, r.field("masterStatus"));
            return ok(200, null);
        });
        v.on("GET", "api/push/head/installed/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (String p : HEADS) l.add(map("push", p, "status", on(s, "h/" + r.argInt(0) + "/" + p)));
            return ok(200, l);
        });
        v.on("POST", "api/push/head/installed", r -> {
            s.switches.put("h/" + r.fieldInt("userId") + "/" + r.field("push"), r.field("status"));
            return ok(200, null);
        });

        // feedback and step shares (the web service, ZXHD_WEB_HTTP_URL)
        v.pub("POST", "oms/feedback/postMessage", r -> {
            Map<String, Object> f = map("id", s.next(), "parent_id", Store.num0(r.field("parent_id")), "user_id", r.field("user_id"),
                    "user_name", r.field("user_name"), "msg_title", "", "msg_content", r.field("msg_content"), "msg_type", r.field("msg_type"),
                    "msg_time", Store.now(), "msg_area", "", "msg_status", 0, "msg_enable", 1, "childrens", new ArrayList<>());
            s.feedback.add(f);
            for (Map<String, Object> p : s.feedback) if (p.get("id").equals(f.get("parent_id"))) children(p).add(f);
            return ok(200, f.get("id"));
        });
        v.pub("POST", "oms/feedback/getFeedbacks/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> f : s.feedback) if (f.get("user_id").equals(r.arg(0)) && f.get("parent_id").equals(0)) l.add(f);
            return ok(200, l);
        });
        // replies to the user's messages not yet read
        v.pub("GET", "oms/feedback/getEnable/{}", r -> {
            int n = 0;
            for (Map<String, Object> f : s.feedback)
                if (f.get("user_id").equals(r.arg(0)))
                    for (Map<String, Object> c : children(f)) if (!c.get("user_id").equals(r.arg(0)) && c.get("msg_status").equals(0)) n++;
            return ok(200, n);
        });
        for (String period : new String[]{"day", "week", "month"}) {
            v.pub("POST", "oms/stepshare/" + period, r -> {
                int id = s.next();
                s.shares.put(id, r.body);
                return ok(200, id);
            });
        }
    }

    private static boolean codeOk(Store s, StubServer.Req r) {
        String type = r.has("type") ? r.field("type") : "1";
        String code = s.sms.get(r.field("mobilePhone") + "/" + type);
        return code != null && code.equals(r.field("randomCode"));
    }

    private static int on(Store s, String key) { return "2".equals(s.switches.get(key)) ? 2 : 1; }

    /** A watch's notice type: 1 on, 0 off (DeviceNoticeSetState). */
    private static int type(Store s, String key) { return "0".equals(s.switches.get(key)) ? 0 : 1; }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> f) { return (List<Map<String, Object>>) f.get("childrens"); }

    /** Family (or device) notices of a user, of one watch when device >= 0. */
    private static List<Store.Notice> notices(Store s, int user, boolean family, int device) {
        List<Store.Notice> l = new ArrayList<>();
        for (Store.Notice n : s.notices) if (n.to == user && n.family == family && (device < 0 || n.device == device)) l.add(n);
        return l;
    }

    private static List<Object> read(List<Store.Notice> l, Store s) {
        List<Object> out = new ArrayList<>();
        for (Store.Notice n : l) {
            out.add(s.noticeJson(n));
            n.read = true;
        }
        return out;
    }

    private static int unread(Store s, int user, boolean family) {
        int n = 0;
        for (Store.Notice x : notices(s, user, family, -1)) if (!x.read) n++;
        return n;
    }
}
