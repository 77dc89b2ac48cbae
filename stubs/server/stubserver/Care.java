// Stand-in server (part of the stand-in for the app's HTTP service): reminders, steps, step target, sitting reminder, health readings.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

final class Care {
    /** Reminder kinds: path part, id field, the field two reminders of a watch may not share, list name in remind/list. */
    private static final String[][] KINDS = {
            {"medicine", "medicineId", "content", "medicineViews"}, {"alarm", "alarmId", "sleepTime", "alarmViews"},
            {"motion", "motionId", "content", "motionViews"}, {"other", "otherId", "content", "otherViews"}};
    /** Reminders of one kind a watch takes when they are on. */
    static final int MAX_ON = 3;

    private Care() {
    }

    static void routes(StubServer v) {
        Store s = v.store;
        for (String[] k : KINDS) {
            String path = "api/device/remind/" + k[0];
            // create: 31521, 31522 fails, 31523 the same name again
            v.on("PUT", path, r -> {
                Store.Watch w = s.watch(r.field("deviceId"));
                if (w == null || r.field(k[2]).trim().isEmpty()) return fail(31522);
                List<Map<String, Object>> l = w.reminds.computeIfAbsent(k[0], x -> new ArrayList<>());
                if (Devices.find(l, k[2], r.field(k[2]).trim()) != null) return fail(31523);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put(k[1], "" + s.next());
                o.put("deviceId", "" + w.id);
                o.put("remindStatus", "1");
                set(o, r, k[1]);
                l.add(o);
                return ok(31521, o.get(k[1]));
            });
            // edit (also the on/off switch): 31511, 31512 not found
            v.on("POST", path, r -> {
                Map<String, Object> o = remind(s, k, r.field(k[1]));
                if (o == null) return fail(31512);
                set(o, r, k[1]);
                return ok(31511, null);
            });
            v.on("GET", path + "/{}", r -> {
                Store.Watch w = s.watch(r.arg(0));
                return w == null ? fail(31500) : ok(200, w.reminds.getOrDefault(k[0], new ArrayList<>()));
            });
            v.on("DELETE", path + "/{}", r -> {
                for (Store.Watch w : s.watches.values()) if (w.reminds.getOrDefault(k[0], new ArrayList<>()).remove(remind(s, k, r.arg(0)))) return ok(31531, null);
                return fail(31532);
            });
        }
        v.on("GET", "api/device/remind/list/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(31500);
            Map<String, Object> d = map();
            for (String[] k : KINDS) d.put(k[3], w.reminds.getOrDefault(k[0], new ArrayList<>()));
            return ok(200, d);
        });
        // to the watch: 31601, 31602 no watch, 31603 more than MAX_ON of a kind on, 31604 offline
        v.on("POST", "api/device/remind/sync/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            if (w == null) return fail(31602);
            if (!w.online) return fail(31604);
            for (List<Map<String, Object>> l : w.reminds.values()) {
                int on = 0;
                for (Map<String, Object> o : l) if ("1".equals(o.get("remindStatus"))) on++;
                if (on > MAX_ON) return fail(31603);
            }
            for (List<Map<String, Object>> l : w.reminds.values()) for (Map<String, Object> o : l) o.put("syncStatus", "1");
            return ok(31601, null);
        });

        // steps reported by the watch, per hour; stepsDate is the day + " 00:00:00"
        v.on("*", "api/device/steps/day", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(31110);
            String day = r.field("day").length() >= 10 ? r.field("day").substring(0, 10) : r.field("day");
            int[] h = w.steps.getOrDefault(day, new int[24]);
            Map<String, Object> details = map();
            for (int i = 0; i < 24; i++) details.put(i + ":00:00", h[i]);
            Map<String, Object> d = day(w, day);
            d.put("detailsJson", details);
            return ok(200, List.of(d));
        });
        v.on("*", "api/device/steps/week", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(31110);
            List<Object> l = new ArrayList<>();
            try {
                LocalDate end = LocalDate.parse(r.field("endDay").substring(0, 10));
                for (LocalDate d = LocalDate.parse(r.field("startDay").substring(0, 10)); !d.isAfter(end) && l.size() < 62; d = d.plusDays(1))
                    l.add(day(w, d.toString()));
            } catch (RuntimeException badDate) {
                return fail(31101);
            }
            return ok(200, l);
        });
        v.on("*", "api/device/steps/month", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(31110);
            List<Object> l = new ArrayList<>();
            try {
                YearMonth ym = YearMonth.parse(r.field("month").substring(0, 7));
                for (int i = 1; i <= ym.lengthOfMonth(); i++) l.add(day(w, ym.atDay(i).toString()));
            } catch (RuntimeException badDate) {
                return fail(31101);
            }
            return ok(200, l);
        });
        // the step target and the sitting reminder are the last PEDO_AIM,<n> and LONGSEAT_PERIOD,... instructions
        v.on("GET", "api/device/steps/aim/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(31110) : ok(31100, map("instruction", Store.num0(s.setting(w, "PEDO_AIM"))));
        });
        v.on("GET", "api/device/longseat/{}", r -> {
            Store.Watch w = s.watch(r.arg(0));
            return w == null ? fail(31110) : ok(31200, map("instruction", s.setting(w, "LONGSEAT_PERIOD")));
        });
        v.on("*", "api/device/health/his/day/count", r -> {
            Store.Watch w = s.watch(r.field("deviceId"));
            if (w == null) return fail(31110);
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : w.health) if (((String) o.get("createDate")).startsWith(r.field("day"))) l.add(o);
            return ok(200, l);
        });
    }

    private static Map<String, Object> day(Store.Watch w, String day) {
        int sum = 0;
        for (int n : w.steps.getOrDefault(day, new int[24])) sum += n;
        return map("stepsDate", day + " 00:00:00", "steps", sum, "deviceId", w.id);
    }

    private static Map<String, Object> remind(Store s, String[] k, String id) {
        for (Store.Watch w : s.watches.values()) {
            Map<String, Object> o = Devices.find(w.reminds.getOrDefault(k[0], new ArrayList<>()), k[1], id);
            if (o != null) return o;
        }
        return null;
    }

    /** The fields sent, but not the id, the watch, or the sync state, which becomes "0" until the next sync. */
    private static void set(Map<String, Object> o, StubServer.Req r, String idField) {
        for (Map.Entry<String, String> e : r.body.entrySet())
            if (!e.getKey().equals(idField) && !e.getKey().equals("deviceId") && !e.getKey().equals("syncStatus")) o.put(e.getKey(), e.getValue().trim());
        o.put("syncStatus", "0");
    }
}
