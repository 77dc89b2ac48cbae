// Stand-in server (part of the stand-in for the app's HTTP service): head images, photos, desktop, greeting cards, voice chat.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.image;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Media {
    private Media() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        // head images: a user's or a wearer's (type 1 small, 2 big: the same picture), a family's, a watch photo
        v.pub("GET", "api/user/faceimg/{}/{}", r -> image(s.users.containsKey(r.argInt(0)) ? s.users.get(r.argInt(0)).head : null));
        v.pub("GET", "api/group/faceimg/{}/{}", r -> image(s.groups.containsKey(r.argInt(0)) ? s.groups.get(r.argInt(0)).head : null));
        v.pub("GET", "api/user/jp/file/{}", r -> image(s.photos.get(r.argInt(0))));
        v.on("POST", "api/user/uploadimg/{}", r -> {
            Store.User u = s.user(r.arg(0));
            if (u == null || r.files.isEmpty()) return fail(23361);
            u.head = r.files.get(0);
            return ok(23360, null);
        });
        // photos the watch took (CAMERA instruction); deleting one removes it for everyone
        v.on("GET", "api/device/camerashooting/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(31110) : ok(200, w.photos);
        });
        v.on("DELETE", "api/device/camerashooting/{}", r -> {
            for (Store.Watch w : s.watches.values()) {
                if (w.photos.remove(Devices.find(w.photos, "dbid", r.arg(0)))) {
                    s.photos.remove(r.argInt(0));
                    return ok(200, null);
                }
            }
            return fail(32251);
        });
        v.on("POST", "api/device/backimg/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null || r.files.isEmpty()) return fail(32242);
            if (!w.online) return fail(31111);
            w.desktop = r.files.get(0);
            return ok(32241, null);
        });
        v.on("POST", "api/device/cards", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null || !w.online) return fail(32242);
            w.cards.add(map("userId", r.field("userId"), "content", r.field("content"), "images", r.files.size(), "createDate", Store.now()));
            return ok(32241, null);
        });

        // voice chat: single (a user and a watch) and family; any file part is the AMR
        v.on("*", "api/user/voice/single/upload/{}/{}/{}", r -> {
            Store.Watch w = s.watch(r.arg(1));
            if (w == null || r.files.isEmpty()) return fail(62410);
            return ok(200, voice(s, w.id, 0, r.argInt(0), 1, r.argInt(2), r.files.get(0)).id);
        });
        v.on("*", "api/group/voice/upload/{}/{}/{}", r -> {
            Store.Group g = s.groups.get(r.argInt(0));
            if (s.member(g, r.argInt(1)) == null || r.files.isEmpty()) return fail(62410);
            Store.Voice x = voice(s, 0, g.id, r.argInt(1), 1, r.argInt(2), r.files.get(0));
            for (Store.Member b : g.members)
                if (b.user > 0 && b.user != x.user) s.notice(b.user, false, "20001", null, 0, g.name, map("groupId", g.id));
            return ok(200, x.id);
        });
        // messages after id {after} (0: all), oldest first; listing marks them read for the user
        v.on("GET", "api/user/voice/single/list/{}/{}/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Voice x : s.voices)
                if (x.group == 0 && x.peer == 0 && x.device == r.argInt(1) && x.id > r.argInt(2) && (x.source == 2 || x.user == r.argInt(0))) l.add(chat(s, r, x));
            return ok(62400, l);
        });
        v.on("GET", "api/group/voice/list/{}/{}/{}", r -> {
            if (s.member(s.groups.get(r.argInt(0)), r.argInt(1)) == null) return fail(62401);
            List<Object> l = new ArrayList<>();
            for (Store.Voice x : s.voices) if (x.group == r.argInt(0) && x.id > r.argInt(2)) l.add(chat(s, r, x));
            return ok(62400, l);
        });
        for (String path : new String[]{"api/user/voice/single/{}", "api/group/voice/{}"}) {
            v.on("DELETE", path, r -> s.voices.removeIf(x -> x.id == r.argInt(0) && (x.user == r.user || x.source == 2)) ? ok(200, null) : fail(62420));
        }
        v.pub("GET", "api/user/voice/file/{}", r -> {
            for (Store.Voice x : s.voices) if (x.id == r.argInt(0)) return new StubServer.Bin(200, "audio/amr", x.data);
            return new StubServer.Bin(404, "text/plain", new byte[0]);
        });
        v.on("GET", "api/user/voice/group/list/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Group g : s.groups.values()) {
                if (s.member(g, r.argInt(0)) == null) continue;
                Store.Voice last = null;
                for (Store.Voice x : s.voices) if (x.group == g.id) last = x;
                l.add(map("groupId", "" + g.id, "groupName", g.name, "lastName", last == null ? "" : Store.name(s.users.get(last.user)),
                        "lastDate", last == null ? "" : last.date, "nureadAudio", unread(s, g, r.argInt(0))));
            }
            return ok(200, l);
        });
        v.on("GET", "api/user/voice/group/unread/{}", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Group g : s.groups.values()) if (s.member(g, r.argInt(0)) != null) l.add(map("groupId", "" + g.id, "unreadCount", unread(s, g, r.argInt(0))));
            return ok(200, l);
        });
        // chat room (LiaoBa): the other online watches, and a chat asked of one of them by the binder of the asking watch
        v.on("GET", "api/liaoba/online/{}", r -> {
            Store.Watch me = s.watch(r.arg(0));
            List<Object> l = new ArrayList<>();
            for (Store.Watch w : s.watches.values())
                if (w.online && w != me) l.add(map("deviceId", w.id, "deviceUserId", w.wearer, "deviceName", s.device(w).get("deviceName"),
                        "address", w.address, "sex", Store.num0(s.users.get(w.wearer).sex), "distance", distance(me, w)));
            return ok(200, l);
        });
        v.on("POST", "api/liaoba/apply", r -> {
            Store.Watch me = s.watch(r.field("deviceId")), to = s.watch(r.field("takerDeviceId"));
            if (me == null || me.binder != r.user) return fail(62325);
            if (me == to) return fail(62324);
            return to == null || !to.online ? fail(62322) : ok(62320, null);
        });
        // the voices between two watches in the chat room, oldest first, for the binder of the first
        v.on("GET", "api/liaoba/voice/list/{}/{}", r -> {
            Store.Watch me = s.watch(r.arg(0));
            if (me == null || me.binder != r.user) return fail(62401);
            List<Object> l = new ArrayList<>();
            for (Store.Voice x : s.voices)
                if (x.peer != 0 && (x.device == me.id && x.peer == r.argInt(1) || x.device == r.argInt(1) && x.peer == me.id)) l.add(chat(s, r, x));
            return ok(62400, l);
        });
        // recommended pictures: none are stored, so the list is what the server holds
        v.pub("GET", "oms/app/recommend_device_images", r -> ok(200, new ArrayList<>()));
    }

    static Store.Voice voice(Store s, int device, int group, int user, int source, int length, byte[] data) {
        Store.Voice x = new Store.Voice();
        x.id = s.next();
        x.device = device;
        x.group = group;
        x.user = user;
        x.source = source;
        x.length = length;
        x.date = Store.now();
        x.data = data;
        x.readBy.add(user);
        s.voices.add(x);
        return x;
    }

    /** Kilometres between two reported positions, "" while either is unknown. */
    private static String distance(Store.Watch a, Store.Watch b) {
        if (a == null || a.lat == null || b.lat == null) return "";
        double x = Math.toRadians(b.lng - a.lng) * Math.cos(Math.toRadians((a.lat + b.lat) / 2)), y = Math.toRadians(b.lat - a.lat);
        return String.format(java.util.Locale.US, "%.1fkm", Math.sqrt(x * x + y * y) * 6371);
    }

    private static int unread(Store s, Store.Group g, int user) {
        int n = 0;
        for (Store.Voice x : s.voices) if (x.group == g.id && !x.readBy.contains(user)) n++;
        return n;
    }

    /** A message as LiaoBaChatInfo.ChatInfo reads it; path is where to download the AMR. */
    private static Map<String, Object> chat(Store s, StubServer.Req r, Store.Voice x) {
        Store.Watch w = s.watches.get(x.device);
        Map<String, Object> o = map("id", x.id, "createTime", x.date, "updateTime", x.date, "path", r.base + "api/user/voice/file/" + x.id,
                "readstatus", x.readBy.contains(r.user) ? 1 : 0, "status", 1, "length", x.length, "recordId", x.id,
                "deviceUserId", w == null ? 0 : w.wearer, "deviceId", x.device, "userId", x.user, "source", x.source,
                "deviceModle", w == null ? "" : w.model, "sendstatus", 1, "groupId", x.group);
        x.readBy.add(r.user);
        return o;
    }
}
