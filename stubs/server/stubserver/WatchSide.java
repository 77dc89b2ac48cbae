// Stand-in server (part of the stand-in for the app's HTTP service): the watch side, what a real watch or SMS gateway would give it.
package stubserver;

import java.util.Base64;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * Paths under watch/ (no token; bodies are JSON objects of strings, files as Base64 in "data"):
 * add {imei, sn, model} -> data.deviceId; online {deviceId, online "1"|"0"}; position {deviceId, lat, lng, address, type};
 * steps {deviceId, day, hour, steps}; health {deviceId, healthType "1" rateValue | "2" bloodH, bloodL};
 * photo {deviceId, data} -> data.dbid; voice {deviceId, data, length[, takerDeviceId: a chat-room voice to that watch]} -> data.id;
 * song {deviceId, type, name};
 * GET sms/{phone} -> data = last code sent; GET instructions/{deviceId} -> data = instructions received.
 */
final class WatchSide {
    private WatchSide() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        v.pub("POST", "watch/add", r -> r.field("imei").isEmpty() || s.byImei(r.field("imei")) != null ? fail(409)
                : ok(200, map("deviceId", add(s, r.field("imei"), r.field("sn"), r.field("model")))));
        v.pub("POST", "watch/online", r -> watch(s, r, w -> w.online = "1".equals(r.field("online"))));
        v.pub("POST", "watch/position", r -> watch(s, r, w ->
                position(s, w, Double.parseDouble(r.field("lat")), Double.parseDouble(r.field("lng")), r.field("address"), r.field("type"))));
        v.pub("POST", "watch/steps", r -> watch(s, r, w -> w.steps.computeIfAbsent(r.field("day"), k -> new int[24])[r.fieldInt("hour")] = r.fieldInt("steps")));
        v.pub("POST", "watch/health", r -> watch(s, r, w -> health(s, w, r.fieldInt("healthType"),
                r.fieldInt("healthType") == 1 ? r.fieldInt("rateValue") : r.fieldInt("bloodH"), r.fieldInt("bloodL"))));
        v.pub("POST", "watch/photo", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            return w == null ? fail(404) : ok(200, map("dbid", photo(s, w, Base64.getDecoder().decode(r.field("data")))));
        });
        v.pub("POST", "watch/voice", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            return w == null ? fail(404) : ok(200, map("id", voice(s, w, r.fieldInt("takerDeviceId"), Base64.getDecoder().decode(r.field("data")), r.fieldInt("length"))));
        });
        v.pub("POST", "watch/song", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            return w == null ? fail(404) : ok(200, map("id", song(s, w, r.field("type"), r.field("name"))));
        });
        v.pub("GET", "watch/sms/{}", r -> s.sms.containsKey(r.arg(0)) ? ok(200, s.sms.get(r.arg(0))) : fail(404));
        v.pub("GET", "watch/instructions/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(404) : ok(200, w.received);
        });
    }

    private static Object watch(Store s, StubServer.Req r, java.util.function.Consumer<Store.Watch> f) {
        Store.Watch w = s.watch(r.field("deviceId"));
        if (w == null) return fail(404);
        f.accept(w);
        return ok(200, null);
    }

    /** A new watch with its wearer (a user record with no account), named after the model until the app names it. */
    static int add(Store s, String imei, String sn, String model) {
        Store.Watch w = new Store.Watch();
        w.id = s.next();
        w.imei = imei;
        w.sn = sn;
        w.model = model;
        w.wearer = s.addUser("", "", "");
        s.users.get(w.wearer).name = model;
        s.watches.put(w.id, w);
        return w.id;
    }

    static void position(Store s, Store.Watch w, double lat, double lng, String address, String type) {
        w.moving = w.lat != null && Devices.metres(w.lat, w.lng, lat, lng) > 10;
        w.lat = lat;
        w.lng = lng;
        w.address = address;
        w.type = type;
        w.posDate = Store.now();
        w.track.add(map("id", "" + s.next(), "deviceId", w.id, "type", type, "number", w.track.size() + 1,
                "loc", new double[]{lat, lng}, "addressTitle", address, "reportedDate", w.posDate));
        Devices.crossings(s, w);
    }

    /** errorStatus 1 normal, 2 high, 3 low (heart rate 60-100; blood pressure 90-139 / 60-89). */
    static void health(Store s, Store.Watch w, int type, int a, int b) {
        int error = type == 1 ? (a > 100 ? 2 : a < 60 ? 3 : 1) : (a > 139 || b > 89 ? 2 : a < 90 || b < 60 ? 3 : 1);
        Map<String, Object> o = map("id", "" + s.next(), "deviceId", w.id, "healthType", type, "createDate", Store.now(), "errorStatus", error);
        if (type == 1) o.put("rateValue", a);
        else {
            o.put("bloodH", a);
            o.put("bloodL", b);
        }
        w.health.add(o);
    }

    static int photo(Store s, Store.Watch w, byte[] image) {
        int id = s.next();
        s.photos.put(id, image);
        w.photos.add(0, map("userId", "" + w.wearer, "deviceId", "" + w.id, "dbid", "" + id, "createTime", Store.now()));
        for (int u : s.viewers(w)) s.notice(u, false, "30003", w, 0, "New photo", map("deviceId", w.id, "dbid", id));
        return id;
    }

    static int voice(Store s, Store.Watch w, int peer, byte[] amr, int seconds) {
        Store.Voice x = Media.voice(s, w.id, 0, w.wearer, 2, seconds, amr);
        x.peer = peer;
        if (peer == 0) for (int u : s.viewers(w)) s.notice(u, false, "20001", w, 0, "New voice message", map("deviceId", w.id));
        return x.id;
    }

    static int song(Store s, Store.Watch w, String type, String name) {
        int id = s.next();
        w.songs.add(map("id", id, "deviceId", w.id, "name", name, "createDate", Store.now(), "type", type));
        return id;
    }
}
