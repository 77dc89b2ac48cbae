// Stand-in server (part of the stand-in for the app's HTTP service): watches, binding, positions, fences, contacts, instructions, songs.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Devices {
    /** Settings whose first field is the switch (switchType); the rest is the setting's instruction. */
    private static final Set<String> SWITCHED = Set.of("FORBIDDON", "FIREWALL", "ANTILOST");
    static final int MAX_FENCES = 5, MAX_CONTACTS = 20;

    private Devices() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        // 23324 no such IMEI, 23326 not bound, 23323 bound by this user, 23401 in this user's family,
        // 23327 bound but in no family, 23400 in another family (data.id = groupId)
        v.on("POST", "api/user/check/IMEI", r -> {
            Store.Watch w = s.byImei(r.field("deviceCode"));
            if (w == null) return fail(23324);
            if (w.binder == 0) return ok(23326, null);
            Store.Group g = s.groups.get(w.group);
            if (w.binder == r.fieldInt("userId")) return fail(23323);
            if (s.member(g, r.fieldInt("userId")) != null) return ok(23401, map("id", g.id, "name", g.name));
            return g == null ? fail(23327) : ok(23400, map("id", g.id, "name", g.name));
        });
        v.on("GET", "api/user/check/IMEI/{}", r -> {
            Store.Watch w = s.byImei(r.arg(0));
            return w == null ? fail(23324) : w.binder == 0 ? ok(23326, null) : fail(23323);
        });
        // serial number "0" means none given
        v.on("PUT", "api/user/binding/{}/{}/{}", r -> {
            Store.Watch w = s.byImei(r.arg(1));
            if (w == null || s.user(r.arg(0)) == null) return fail(23324);
            if (w.binder > 0) return fail(23322);
            if (!r.arg(2).equals("0") && !r.arg(2).equals(w.sn)) return fail(23321);
            s.bind(w, r.argInt(0));
            return ok(23320, s.device(w));
        });
        v.on("GET", "api/user/seek/sn/{}/{}", r -> {
            Store.Watch w = s.byImei(r.arg(0));
            return w != null && !w.phone.isEmpty() && w.phone.equals(r.arg(1)) ? ok(23330, map("sn", w.sn)) : fail(23331);
        });
        v.on("GET", "api/user/deviceList/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Watch w : s.watchesOf(r.argInt(0))) l.add(s.device(w));
            return ok(200, l);
        });
        // by the wearer's id (deviceUserId)
        v.on("GET", "api/user/device/info/{}", r -> {
            for (Store.Watch w : s.watches.values()) if (w.wearer == r.argInt(0)) return ok(200, s.device(w));
            return fail(23341);
        });
        v.on("*", "api/user/device/info", r -> {
            for (Store.Watch w : s.watches.values()) {
                if (w.infoId <= 0 || w.infoId != r.fieldInt("deviceInfoId")) continue;
                Store.User k = s.users.get(w.wearer);
                if (r.has("userName")) k.name = r.field("userName");
                if (r.has("sex")) k.sex = r.field("sex");
                if (r.has("birthday")) k.birthday = r.field("birthday");
                if (r.has("mobilePhone")) w.phone = r.field("mobilePhone");
                return ok(23340, null);
            }
            return fail(23341);
        });
        v.on("GET", "api/device/info/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(23341);
            Map<String, Object> d = s.device(w);
            return ok(200, map("userId", w.binder, "sex", d.get("sex"), "birthday", d.get("birthday"), "mobilePhone", w.phone,
                    "deviceInfoId", w.infoId, "deviceName", d.get("deviceName"), "deviceId", w.id, "groupId", w.group,
                    "groupName", d.get("groupName"), "userName", d.get("managerUserName"), "addGroupDate", w.joinDate,
                    "deviceUserId", w.wearer, "productCode", w.imei, "moble", w.model));
        });
        // unbinding by the user who bound it; the watch also leaves its family
        v.on("*", "api/user/relieve/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(1));
            if (w == null || w.binder != r.argInt(0)) return fail(23351);
            w.binder = 0;
            w.infoId = 0;
            w.group = 0;
            return ok(23350, null);
        });
        v.on("GET", "api/user/locationinfo/{}/{}/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Watch w : s.watchesOf(r.argInt(0))) l.add(s.contentInfo(w, r.argInt(0)));
            return ok(200, l);
        });
        v.on("GET", "api/user/locationinfo/{}/{}/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(1));
            return w == null ? fail(23341) : ok(200, s.contentInfo(w, r.argInt(0)));
        });
        v.on("GET", "api/user/device/check/online/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(23341) : ok(200, map("onlineStatus", w.online ? 1 : 0, "deviceId", "" + w.id));
        });

        // positions: online "1" = moved since the report before
        v.on("GET", "api/device/address/current/{}/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null || w.lat == null) return fail(36001);
            return ok(36000, map("reportedDate", w.posDate, "lng", "" + w.lng, "lat", "" + w.lat, "country", "", "province", "",
                    "city", "", "district", "", "online", w.moving ? "1" : "0", "type", w.type, "addressTitle", w.address));
        });
        v.on("POST", "api/device/address/history", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(36001);
            List<Map<String, Object>> day = new ArrayList<>();
            for (Map<String, Object> p : w.track) if (((String) p.get("reportedDate")).startsWith(r.field("day"))) day.add(p);
            return ok(36000, Store.page(day, r.fieldInt("pageNum"), r.fieldInt("pageSize")));
        });
        v.on("GET", "api/device/address/fence/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(36101) : ok(36100, w.fences);
        });
        // add (no fenceId): 36320 (36321 while the watch is offline), 36322 too many; edit: 36410 / 36411
        v.on("*", "api/device/address/fence", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (r.has("fenceId") && Store.num(r.field("fenceId")) > 0) {
                Map<String, Object> f = w == null ? null : find(w.fences, "id", r.fieldInt("fenceId"));
                if (f == null) return fail(36411);
                fence(f, r);
                w.inside.remove(r.fieldInt("fenceId"));
                return ok(36410, null);
            }
            if (w == null) return fail(36323);
            if (w.fences.size() >= MAX_FENCES) return fail(36322);
            Map<String, Object> f = map("id", s.next(), "deviceId", "" + w.id, "createBy", r.fieldInt("userId"), "createDate", Store.now());
            fence(f, r);
            w.fences.add(f);
            return ok(w.online ? 36320 : 36321, f.get("id"));
        });
        v.on("DELETE", "api/device/address/fence/{}", r -> {
            for (Store.Watch w : s.watches.values()) if (w.fences.remove(find(w.fences, "id", r.argInt(0)))) return ok(36510, null);
            return fail(36513);
        });

        // the watch's phone book: source "2" (entered in the app), syncStatus "1" until synced to the watch
        v.on("GET", "api/device/contacts/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(31301) : ok(31300, w.contacts);
        });
        v.on("PUT", "api/device/contacts", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null || r.field("name").isEmpty() || r.field("number").isEmpty() || w.contacts.size() >= MAX_CONTACTS) return fail(31322);
            if (find(w.contacts, "number", r.field("number")) != null) return fail(31323);
            Map<String, Object> c = map("contactsId", "" + s.next(), "deviceId", "" + w.id, "source", "2");
            contact(c, r);
            w.contacts.add(c);
            return ok(31321, c.get("contactsId"));
        });
        v.on("POST", "api/device/contacts", r -> {
            for (Store.Watch w : s.watches.values()) {
                Map<String, Object> c = find(w.contacts, "contactsId", r.field("contactsId"));
                if (c == null) continue;
                Map<String, Object> same = find(w.contacts, "number", r.field("number"));
                if (same != null && same != c) return fail(31323);
                contact(c, r);
                return ok(31311, null);
            }
            return fail(31312);
        });
        v.on("DELETE", "api/device/contacts/{}", r -> {
            for (Store.Watch w : s.watches.values()) if (w.contacts.remove(find(w.contacts, "contactsId", r.arg(0)))) return ok(31331, null);
            return fail(31332);
        });
        v.on("*", "api/device/sync/contacts/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(31402);
            if (!w.online) return fail(31403);
            for (Map<String, Object> c : w.contacts) c.put("syncStatus", "0");
            return ok(31401, null);
        });

        // instructions: only from the watch's manager (31112 for others); recorded as received when the watch is
        // online (31111 when not); settings keep their last value
        v.on("POST", "api/device/cwatch/instruction", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(31110);
            if (w.binder != r.user) return fail(31112);
            if (!w.online) return fail(31111);
            String ins = r.field("instruction");
            w.received.add(ins);
            String[] f = ins.split(",", -1);
            String rest = f.length > 1 ? ins.substring(f[0].length() + 1) : "";
            Map<String, Object> st = w.settings.computeIfAbsent(f[0], k -> map("id", s.next(), "deviceId", w.id, "businessName", k,
                    "switchType", 1, "instruction", ""));
            if (SWITCHED.contains(f[0]) && f.length > 1) {
                st.put("switchType", Store.num0(f[1]));
                if (f.length > 2) st.put("instruction", rest.substring(f[1].length() + 1));
            } else {
                st.put("instruction", rest);
            }
            return ok(200, null);
        });
        v.on("GET", "api/device/cwatch/instruction/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(31110) : ok(200, new ArrayList<>(w.settings.values()));
        });
        v.on("GET", "api/device/cwatch/watchsongslist/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(31110);
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> g : w.songs) if (g.get("type").equals(r.arg(1))) l.add(g);
            return ok(200, l);
        });
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
        for (Map<String, Object> o : l) if (value.equals(o.get(key))) return o;
        return null;
    }

    private static void fence(Map<String, Object> f, StubServer.Req r) {
        f.put("userId", r.field("userId"));
        f.put("name", r.field("name"));
        f.put("location", r.field("location"));
        f.put("radius", Store.num0(r.field("radius")));
        f.put("type", r.field("type"));
        f.put("status", Boolean.parseBoolean(r.field("status")));
        f.put("enableEnterNotice", Boolean.parseBoolean(r.field("enableEnterNotice")));
        f.put("enableLeaveNotice", Boolean.parseBoolean(r.field("enableLeaveNotice")));
        f.put("description", r.field("description"));
    }

    private static void contact(Map<String, Object> c, StubServer.Req r) {
        for (String k : new String[]{"name", "number", "type", "urgent"}) if (r.has(k)) c.put(k, r.field(k));
        c.putIfAbsent("urgent", "0");
        c.put("userName", c.get("name"));
        c.put("syncStatus", "1");
    }

    /** Fence crossings of a new position: notices to whoever sees the watch, when the fence asks for them. */
    static void crossings(Store s, Store.Watch w) {
        for (Map<String, Object> f : w.fences) {
            String[] c = ((String) f.get("location")).split(",");
            if (c.length < 2 || !Boolean.TRUE.equals(f.get("status"))) continue;
            boolean in = metres(w.lat, w.lng, Double.parseDouble(c[1]), Double.parseDouble(c[0])) <= (Integer) f.get("radius");
            Boolean was = w.inside.put((Integer) f.get("id"), in);
            if (was == null || was == in || !Boolean.TRUE.equals(f.get(in ? "enableEnterNotice" : "enableLeaveNotice"))) continue;
            for (int u : s.viewers(w))
                s.notice(u, false, in ? "30001" : "30002", w, 0, f.get("name") + ": " + w.address, map("deviceId", w.id, "fenceId", f.get("id")));
        }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.toRadians(lat2 - lat1) / 2, q = Math.toRadians(lng2 - lng1) / 2;
        double h = Math.sin(p) * Math.sin(p) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q) * Math.sin(q);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
