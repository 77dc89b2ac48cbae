// Stand-in server (part of the stand-in for the app's HTTP service): families (groups), members, invitations and applications.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Families {
    /** Members a family may have. */
    static final int MAX_MEMBERS = 10;

    private Families() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        v.on("GET", "api/group/list/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Group g : s.groups.values()) if (s.member(g, r.argInt(0)) != null) l.add(s.groupJson(g));
            return ok(200, l);
        });
        // multipart "familyHead" + groupName; the creator manages it and the watch joins it. data = groupId
        v.on("PUT", "api/group/create/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(1));
            if (r.field("groupName").trim().isEmpty() || s.user(r.arg(0)) == null) return fail(24201);
            if (w != null && w.group > 0) return fail(24202);
            Store.Group g = new Store.Group();
            g.id = s.next();
            g.manager = r.argInt(0);
            g.name = r.field("groupName").trim();
            g.date = Store.now();
            g.head = r.files.isEmpty() ? null : r.files.get(0);
            s.addMember(g, g.manager, "1", "").status = "2";
            s.groups.put(g.id, g);
            if (w != null) join(w, g);
            return ok(24200, g.id);
        });
        v.on("POST", "api/group/update/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            if (s.member(g, r.argInt(1)) == null) return fail(24211);
            if (!r.field("groupName").trim().isEmpty()) g.name = r.field("groupName").trim();
            if (!r.files.isEmpty()) g.head = r.files.get(0);
            return ok(24210, null);
        });
        v.on("GET", "api/group/binding/info/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            return g == null ? fail(24101) : ok(200, members(s, g));
        });
        // the family of a watch; a watch with no family lists itself only
        v.on("GET", "api/user/cwatch/contactList/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(24101);
            Store.Group g = s.groups.get(w.group);
            return ok(200, g != null ? members(s, g) : map("childWatchContact", new ArrayList<>(), "deviceInfoVos", List.of(s.device(w))));
        });
        v.on("GET", "api/group/user/info/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            Store.Member b = s.member(g, r.argInt(1));
            if (b == null) return fail(24102);
            Store.User u = s.users.get(b.user);
            List<Object> ds = new ArrayList<>();
            for (Store.Watch w : s.watchesIn(g)) if (w.binder == b.user) ds.add(map("deviceName", s.device(w).get("deviceName"), "deviceId", "" + w.id));
            return ok(200, map("userId", u.id, "sex", Store.num0(u.sex), "birthday", u.birthday, "mobilePhone", u.phone,
                    "createDate", b.date, "remarkName", b.remark, "device", ds));
        });
        v.on("POST", "api/group/transfer/powers/{}/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            if (g == null || g.manager != r.argInt(1) || s.member(g, r.argInt(2)) == null) return fail(24311);
            g.manager = r.argInt(2);
            return ok(24310, null);
        });
        // the manager removes a member, or a member leaves; the manager cannot leave this way
        v.on("DELETE", "api/user/cwatch/contactList/{}/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(1));
            Store.Member b = s.member(g, r.argInt(2));
            if (b == null || b.user == g.manager || r.argInt(0) != g.manager && r.argInt(0) != b.user) return fail(24321);
            g.members.remove(b);
            return ok(24320, null);
        });
        v.on("DELETE", "api/group/dissolution/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            if (g == null || g.manager != r.argInt(1)) return fail(24331);
            for (Store.Watch w : s.watchesIn(g)) w.group = 0;
            s.groups.remove(g.id);
            return ok(24330, null);
        });
        v.on("DELETE", "api/group/out/{}/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            Store.Watch w = s.watch(r.arg(2));
            if (w == null || s.member(g, r.argInt(1)) == null || w.group != g.id) return fail(24511);
            w.group = 0;
            return ok(24510, null);
        });
        // invitation of a number with no account: the SMS is "sent"
        v.on("POST", "api/user/sms/invite/{}/{}", r -> r.arg(1).matches("\\+?\\d{3,20}") && s.account(r.arg(1)) == null ? ok(200, null) : fail(24301));
        // a registered number not yet in the family
        v.on("GET", "api/group/check/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            Store.User u = s.account(r.arg(1));
            if (g == null || u == null || s.member(g, u.id) != null) return fail(24302);
            return ok(200, map("sex", Store.num0(u.sex), "birthday", u.birthday, "mobilePhone", u.phone, "userId", u.id, "userName", Store.name(u)));
        });
        v.on("PUT", "api/group/invite/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            Store.User to = s.user(r.field("inviteUserId"));
            if (s.member(g, r.argInt(1)) == null || to == null || s.member(g, to.id) != null) return fail(24401);
            Store.Ask a = ask(s, g.id, r.argInt(1), to.id, "", r.field("inviteDesc"));
            s.invites.put(a.id, a);
            s.notice(to.id, true, "40002", null, 1, Store.name(s.users.get(a.from)) + ": " + g.name,
                    map("groupId", g.id, "inviteId", a.id, "userId", a.from));
            return ok(24400, a.id);
        });
        // the invited user answers: 24410 done; 24411 status not 2/3; 24412/24413 already refused/agreed
        v.on("POST", "api/group/invite/{}/{}", r -> {
            Store.Ask a = s.invites.get(r.argInt(0));
            if (a == null || a.to != r.user) return fail(24414);
            if ("3".equals(a.status)) return fail(24412);
            if ("2".equals(a.status)) return fail(24413);
            if (!r.arg(1).equals("2") && !r.arg(1).equals("3")) return fail(24411);
            a.status = r.arg(1);
            Store.Group g = s.groups.get(a.group);
            if (g == null) return fail(24414);
            if (a.status.equals("2") && s.member(g, a.to) == null) s.addMember(g, a.to, "7", a.text);
            return ok(24410, null);
        });
        // a watch (by IMEI or deviceId) joins the family
        v.on("POST", "api/group/binding/device/{}/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            Store.Watch w = s.byImei(r.arg(2)) != null ? s.byImei(r.arg(2)) : s.watch(r.arg(2));
            if (w == null || s.member(g, r.argInt(1)) == null || w.binder == 0 || w.group > 0) return fail(24521);
            join(w, g);
            return ok(24520, null);
        });
        v.on("GET", "api/group/examineList/{}/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Ask a : s.applies.values()) {
                Store.User u = s.users.get(a.from);
                if (a.group == r.argInt(1)) l.add(map("coutactId", a.id, "userId", a.from, "groupId", a.group, "userName", Store.name(u),
                        "examineStatus", a.status, "createDate", a.date, "remarkName", a.text, "mobilePhone", u.phone));
            }
            return ok(200, l);
        });
        // the manager agrees (2) or refuses (3) an application
        v.on("POST", "api/group/examine", r -> {
            Store.Ask a = s.applies.get(r.fieldInt("coutactId"));
            Store.Group g = a == null ? null : s.groups.get(a.group);
            String st = r.field("examineStatus");
            if (g == null || g.manager != r.user || !"1".equals(a.status) || !st.equals("2") && !st.equals("3")) return fail(24421);
            if (st.equals("2") && s.member(g, a.from) == null) {
                if (g.members.size() >= MAX_MEMBERS) return fail(23223);
                s.addMember(g, a.from, a.role, a.text);
            }
            a.status = st;
            s.notice(a.from, true, "40003", s.watches.get(a.device), Store.num(st), g.name, map("groupId", g.id, "coutactId", a.id, "userId", g.manager));
            return ok(24420, null);
        });
        // an application to join the family of a watch (the family from groupId, else the watch's)
        v.on("POST", "api/group/cwatch/contactList/active", r -> {
            Store.Watch w = s.byImei(r.field("deviceCode"));
            Store.Group g = s.groups.get(r.has("groupId") ? r.fieldInt("groupId") : w == null ? 0 : w.group);
            int u = r.fieldInt("userId");
            if (g == null || s.user(r.field("userId")) == null) return fail(23222);
            if (s.member(g, u) != null) return fail(23224);
            for (Store.Ask a : s.applies.values()) if (a.group == g.id && a.from == u && "1".equals(a.status)) return fail(23225);
            if (g.members.size() >= MAX_MEMBERS) return fail(23223);
            Store.Ask a = ask(s, g.id, u, g.manager, r.field("type"), r.field("describe"));
            a.device = w == null ? 0 : w.id;
            s.applies.put(a.id, a);
            s.notice(g.manager, true, "40001", w, 1, Store.name(s.users.get(u)) + ": " + a.text,
                    map("groupId", g.id, "coutactId", a.id, "userId", u, "deviceId", a.device));
            return ok(23220, null);
        });
        // remark of a member (ModifyContactsVolleyHttp)
        v.on("POST", "api/group/remark", r -> {
            Store.Member b = s.member(s.groups.get(r.fieldInt("groupId")), r.fieldInt("updateUserId"));
            if (b == null || s.member(s.groups.get(r.fieldInt("groupId")), r.fieldInt("userId")) == null) return fail(24231);
            b.remark = r.field("remarkName");
            return ok(24230, null);
        });
        // a contact added to the family by name and number (AddContactsVolleyHttp); an account with that number joins as itself
        v.on("POST", "api/group/contacts", r -> {
            Store.Group g = s.groups.get(r.fieldInt("groupId"));
            if (s.member(g, r.fieldInt("userId")) == null || r.field("phoneNum").isEmpty()) return fail(23222);
            for (Store.Member b : g.members) if (r.field("phoneNum").equals(s.memberJson(g, b).get("mobilePhone"))) return fail(23224);
            if (g.members.size() >= MAX_MEMBERS) return fail(23223);
            Store.User u = s.account(r.field("phoneNum"));
            Store.Member b = s.addMember(g, u == null ? 0 : u.id, r.field("userType"), r.field("userName"));
            b.name = r.field("userName");
            b.phone = r.field("phoneNum");
            return ok(23220, null);
        });
        // family contacts to the watch: members become synced (status 2) when it is online
        for (String path : new String[]{"api/group/sync/contacts/{}/{}", "api/device/cwatch/synchrocontact/{}"}) {
            v.on("POST", path, r -> {
                Store.Watch w = s.watch(r.arg(r.args.size() - 1));
                if (w == null || !w.online) return fail(31111);
                Store.Group g = s.groups.get(w.group);
                if (g != null) for (Store.Member b : g.members) b.status = "2";
                return ok(200, null);
            });
        }
    }

    private static void join(Store.Watch w, Store.Group g) {
        w.group = g.id;
        w.joinDate = Store.now();
    }

    private static Store.Ask ask(Store s, int group, int from, int to, String role, String text) {
        Store.Ask a = new Store.Ask();
        a.id = s.next();
        a.group = group;
        a.from = from;
        a.to = to;
        a.role = role;
        a.text = text;
        a.date = Store.now();
        return a;
    }

    private static Object members(Store s, Store.Group g) {
        List<Object> cs = new ArrayList<>(), ds = new ArrayList<>();
        for (Store.Member b : g.members) cs.add(s.memberJson(g, b));
        for (Store.Watch w : s.watchesIn(g)) ds.add(s.device(w));
        return map("childWatchContact", cs, "deviceInfoVos", ds);
    }
}
