// Stand-in server (part of the stand-in for the app's HTTP service): the state, filled only by what is sent to it.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static stubserver.StubServer.map;

final class Store {
    /** Device notice types: 20001 voice from the watch, 30001/30002 fence entered/left, 30003 photo. */
    static final String[] DEVICE_TYPES = {"20001", "30001", "30002", "30003"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        int id;
        String phone = "", password = "", email = "", name = "", sex = "", birthday = "";
        byte[] head;
    }

    static final class Watch {
        int id, infoId, wearer, binder, group;
        String imei, sn, model, phone = "", joinDate = "", address = "", type = "", posDate = "";
        Double lat, lng;
        boolean online, moving;
        byte[] desktop;
        final List<Map<String, Object>> track = new ArrayList<>(), health = new ArrayList<>(), songs = new ArrayList<>(),
                photos = new ArrayList<>(), contacts = new ArrayList<>(), fences = new ArrayList<>(), cards = new ArrayList<>();
        final Map<Integer, Boolean> inside = new HashMap<>();
        final Map<String, int[]> steps = new TreeMap<>();
        final List<String> received = new ArrayList<>();
        final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
        final Map<String, List<Map<String, Object>>> reminds = new HashMap<>();
    }

    static final class Group {
        int id, manager;
        String name = "", date;
        byte[] head;
        final List<Member> members = new ArrayList<>();
    }

    /** A family member; user 0 is a contact added by number only (name, phone). */
    static final class Member {
        int user;
        String role = "0", remark = "", date, status = "1", name = "", phone = "";
    }

    /** An application to join a family (its id is the "coutactId"), or an invitation (inviteId). */
    static final class Ask {
        int id, group, from, to, device;
        String role = "", text = "", status = "1", date;
    }

    static final class Notice {
        int id, to, device, status;
        boolean family, read;
        String type, content, date;
        Map<String, Object> ids;
    }

    static final class Voice {
        /** peer: the watch that a chat-room (LiaoBa) voice from watch {@code device} went to; 0 otherwise. */
        int id, device, group, user, source, length, peer;
        String date;
        byte[] data;
        final Set<Integer> readBy = new HashSet<>();
    }

    int seq;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> oldTokens = new HashSet<>();
    /** phone -> last code, and phone/type -> code of that type. */
    final Map<String, String> sms = new HashMap<>();
    final Map<Integer, Watch> watches = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Ask> applies = new LinkedHashMap<>(), invites = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Voice> voices = new ArrayList<>();
    final Map<Integer, byte[]> photos = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<Integer, Map<String, String>> shares = new HashMap<>();
    /** h/user/push, m/user/device and t/user/device/type -> "1" on, "2" off (absent = on). */
    final Map<String, String> switches = new HashMap<>();
    String version, versionUrl, promo = "";

    int next() { return ++seq; }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int num0(String s) { return Math.max(num(s), 0); }

    static String now() { return LocalDateTime.now().format(TIME); }

    User user(String id) { return users.get(num(id)); }

    /** The account whose phone or email is a. */
    User account(String a) {
        for (User u : users.values()) if (!a.isEmpty() && (a.equals(u.phone) || a.equals(u.email))) return u;
        return null;
    }

    int addUser(String phone, String password, String email) {
        User u = new User();
        u.id = next();
        u.phone = phone;
        u.password = password;
        u.email = email;
        users.put(u.id, u);
        return u.id;
    }

    /** A new token for the user; the user's earlier tokens now answer 2204. */
    String token(int user) {
        tokens.entrySet().removeIf(e -> {
            if (e.getValue() == user) oldTokens.add(e.getKey());
            return e.getValue() == user;
        });
        String t = UUID.randomUUID().toString();
        tokens.put(t, user);
        return t;
    }

    static String name(User u) { return u == null ? "" : u.name.isEmpty() ? u.phone : u.name; }

    Watch watch(String id) { return watches.get(num(id)); }

    Watch byImei(String imei) {
        for (Watch w : watches.values()) if (w.imei.equals(imei)) return w;
        return null;
    }

    void bind(Watch w, int user) {
        w.binder = user;
        w.infoId = next();
    }

    Member member(Group g, int user) {
        if (g != null) for (Member b : g.members) if (b.user == user && user > 0) return b;
        return null;
    }

    Member addMember(Group g, int user, String role, String remark) {
        Member b = new Member();
        b.user = user;
        b.role = role;
        b.remark = remark;
        b.date = now();
        g.members.add(b);
        return b;
    }

    /** Watches a user sees: bound by the user, or in one of the user's families. */
    List<Watch> watchesOf(int user) {
        List<Watch> l = new ArrayList<>();
        for (Watch w : watches.values()) if (w.binder > 0 && (w.binder == user || member(groups.get(w.group), user) != null)) l.add(w);
        return l;
    }

    List<Watch> watchesIn(Group g) {
        List<Watch> l = new ArrayList<>();
        for (Watch w : watches.values()) if (w.group == g.id) l.add(w);
        return l;
    }

    Set<Integer> viewers(Watch w) {
        Set<Integer> s = new LinkedHashSet<>();
        if (w.binder > 0) s.add(w.binder);
        Group g = groups.get(w.group);
        if (g != null) for (Member b : g.members) if (b.user > 0) s.add(b.user);
        return s;
    }

    void notice(int to, boolean family, String type, Watch w, int status, String content, Map<String, Object> ids) {
        int d = w == null ? 0 : w.id;
        if ("2".equals(switches.get("h/" + to + "/" + type.charAt(0) + "0000"))
                || d > 0 && ("2".equals(switches.get("m/" + to + "/" + d)) || "0".equals(switches.get("t/" + to + "/" + d + "/" + type)))) return;
        Notice n = new Notice();
        n.id = next();
        n.to = to;
        n.family = family;
        n.type = type;
        n.device = d;
        n.status = status;
        n.content = content;
        n.date = now();
        n.ids = ids;
        notices.add(0, n);
    }

    Map<String, Object> noticeJson(Notice n) {
        Watch w = watches.get(n.device);
        return map("pushId", n.id, "pishId", "" + n.id, "userId", "" + n.to, "deviceId", "" + n.device,
                "deviceName", w == null ? "" : name(users.get(w.wearer)), "pushType", n.type, "content", n.content, "describe", n.content,
                "createDate", n.date, "status", n.status, "readStatus", n.read ? "1" : "0", "ids", n.ids);
    }

    /** A watch as the app's modle.Device reads it (userId/userName are the wearer's). */
    Map<String, Object> device(Watch w) {
        User k = users.get(w.wearer);
        Group g = groups.get(w.group);
        return map("userId", "" + w.wearer, "userName", name(k), "mobilePhone", w.phone, "sex", k.sex, "birthday", k.birthday,
                "deviceInfoId", "" + w.infoId, "deviceName", name(k), "deviceId", "" + w.id, "groupId", "" + w.group,
                "groupName", g == null ? "" : g.name, "deviceCode", w.imei, "managerUserId", "" + w.binder,
                "managerUserName", name(users.get(w.binder)), "deviceUserId", "" + w.wearer, "deviceModel", w.model,
                "id", w.id, "model", w.model, "name", name(k), "addGroupDate", w.joinDate, "productCode", w.imei);
    }

    Map<String, Object> groupJson(Group g) {
        return map("createDate", g.date, "groupId", g.id, "groupName", g.name, "number", g.members.size(), "managerUserId", g.manager);
    }

    /** A member as FamilyMember / Family_Chat_Member_list.Contact read it; sosSign 2 = no watch, 1 = an SOS number of a watch. */
    Map<String, Object> memberJson(Group g, Member b) {
        User u = users.get(b.user);
        String phone = u == null ? b.phone : u.phone;
        List<Watch> ws = watchesIn(g);
        int sos = ws.isEmpty() ? 2 : 0;
        for (Watch w : ws)
            for (Map<String, Object> c : w.contacts) if (phone.equals(c.get("number")) && !"0".equals(c.get("urgent"))) sos = 1;
        return map("userId", b.user, "groupId", g.id, "userType", b.user == g.manager ? 1 : 0, "status", num(b.status),
                "userName", u == null ? b.name : name(u), "mobilePhone", phone, "remarkName", b.remark, "role", num0(b.role),
                "sosSign", sos, "birthday", u == null ? "" : u.birthday);
    }

    /** Positions and identity of a watch as DeviceContentInfoList.DeviceContentInfo reads them. */
    Map<String, Object> contentInfo(Watch w, int user) {
        int unread = 0;
        for (Voice v : voices) if (v.device == w.id && v.group == 0 && v.peer == 0 && v.source == 2 && !v.readBy.contains(user)) unread++;
        return map("bindingUserId", w.binder, "deviceId", w.id, "deviceInfoId", w.infoId, "deviceUserId", w.wearer, "unreadAudio", unread,
                "model", w.model, "addressTitle", w.address, "lng", w.lng == null ? "" : "" + w.lng, "lat", w.lat == null ? "" : "" + w.lat,
                "reportedDate", w.posDate, "deviceName", name(users.get(w.wearer)), "deviceMobilePhone", w.phone, "groupId", w.group);
    }

    /** The stored instruction of a watch setting (FORBIDDON, LBS_MODE, REMIND, ...), or "". */
    String setting(Watch w, String name) {
        Map<String, Object> st = w.settings.get(name);
        return st == null ? "" : (String) st.get("instruction");
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(page - 1, 0) * Math.max(size, 0);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }
}
