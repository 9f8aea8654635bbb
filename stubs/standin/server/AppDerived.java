/*
 * Part of the app server stand-in (AppServer, AppRoutes): what a record carries as the app reads
 * it that is computed from the other kept records (the DERIVED table), and the route options that
 * shape an answer from them. It keeps nothing of its own. Options (in AppRoutes.TABLE):
 *   same=Field    a list of the records whose Field equals that of the record the request's id
 *                 names (blank: any), that record left out
 *   near=km       a list of the records within km of the request's Latitude and Longitude,
 *                 nearest first (records without a position left out)
 *   hot=F+F>Rank  a list ordered by the sum of the fields, highest first; each record carries its
 *                 place counted from the end under Rank, and the list pages by Rank
 *   byday=List    a list as one object per day of CreatedTime: Year, Month, Day, DayCount,
 *                 Last<id field> and the day's records under List, each with YearMonthDay and Time
 *   nest=Name:f,f>g,...  the answer also carries those of its fields under Name (f renamed g);
 *                 flag=Name.Field:... writes a flag into it (into each element, by its id, when
 *                 Name is a list the record carries)
 *   log=Kind      a get keeps a record of Kind for the caller that points at the record (once)
 *   own=Kind:f,f>g,...  the answer also carries those fields of the caller's record of Kind that
 *                 points at it (f renamed g; a number f: that number)
 *   newid=Field   a new record gets a new id in Field; num=f,...  fields kept as numbers (blank 0)
 *   copy=Field=^Kind.Field@link,...  a new record takes fields as DERIVED's ^ does
 *   with=field:Kind:me  the wrapped answer also carries the caller's records of Kind
 *   streak=Days[@Kind][>Flag:n|n]  the answer also carries under Days how many days in a row,
 *                 ending today, the caller has records of Kind (by default the route's kind; by
 *                 CreatedTime), and under Flag whether that is one of the n
 *   total=Field>Name  the wrapped list also carries under Name the sum of Field over all the
 *                 records it selected (every page)
 * Kind.List names the elements of the list field List of the records of Kind, found by their Id,
 * each with its record's id; DERIVED fields of Kind.List are given to the elements of a Kind answer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppDerived {
    /**
     * Fields a record of a kind is answered with, computed in order over what it carries:
     * Field=+Kind[@link[>G]] (how many records of Kind point at it by link, by default its id field;
     * >G: whose link holds its G instead of its id),
     * Field=+Kind.Field (the
     * sum of their Field), Field=<Kind (its place among the records of its kind by how many
     * records of Kind point at each, most first), Field=?Kind:value (value when records of Kind
     * point at it), Field=^Kind.Field[@link[>G]] (that field of the record of Kind it points at by
     * link, by default Kind's id field; >G: the record whose G holds its link), Field=A*B (the
     * product of two of its fields), Field=F<now
     * (whether the time in its field F, read as its digits year first, is past), Field=text{F}text
     * (the text with its field F in place of {F}). A ?, ^, * or <now with nothing to give leaves
     * the field as carried.
     */
    static final String DERIVED = "Circle:FollowedCount=+FollowedCircle,GiftCount=+CircleGift.Quantity,"
            + "Ranking=<FollowedCircle,StarName=^Star.StarName "
            + "CircleGift:GiftCount=+CircleGift.Quantity@CircleId>CircleId,CircleName=^Circle.CircleName,"
            + "Logo=^Circle.Logo "
            + "FollowedCircle:CircleName=^Circle.CircleName,Logo=^Circle.Logo,Summary=^Circle.Summary "
            + "Trend:TrendType=?TrendPicture:2,CircleName=^Circle.CircleName "
            + "CallTogether:IsTimeout=EndTime<now "
            + "Vedio:BeSpeakCount=+BeSpeakVedio,BeSpeakCountText=+BeSpeakVedio,CommentCount=+VedioComment,"
            + "CommentCountText=+VedioComment "
            + "RedEnvelope:CircleName=^Circle.CircleName RedEnvelopeGrab:CircleName=^Circle.CircleName "
            + "TrendComment:TrendContent=^Trend.Contents,CircleName=^Trend.CircleName,CircleId=^Trend.CircleId,"
            + "CircleName=^Circle.CircleName,"
            + "CommentCount=^Trend.CommentCount,LikedCount=^Trend.LikedCount "
            + "ZC:UserCount=+ZCSupport "
            + "ZC.Items:HasGetQty=+Trade@PackageId "
            + "Trade:Title=^ZC.Items.Title@PackageId,Huibao=^ZC.Items.Content@PackageId,Price=^ZC.Items.Price@PackageId,"
            + "preview_img=^ZC.Items.preview_img@PackageId,Contact=^TradeAddress.ContectName,"
            + "ContactTel=^TradeAddress.ContectTel,Address=^TradeAddress.Address,PostCode=^TradeAddress.PostCode,"
            + "TatalPrice=Price*Quantity "
            + "CrowdfundingComment:Title=^Crowdfunding.Title@CrowdfundingId,"
            + "Description=^Crowdfunding.Description@CrowdfundingId,"
            + "ImageUrl=^Crowdfunding.preview_img@CrowdfundingId";

    private final AppStore store;
    private final AppRoutes routes;

    AppDerived(AppStore store, AppRoutes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The records of a kind, or the elements of Kind.List. */
    List<JsonObject> all(String kind) {
        int dot = kind.indexOf('.');
        if (dot < 0) {
            return store.all(kind);
        }
        String parent = kind.substring(0, dot);
        String pid = routes.idField(parent);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject rec : store.all(parent)) {
            JsonElement list = AppStore.field(rec, kind.substring(dot + 1));
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                if (e.isJsonObject()) {
                    JsonObject one = e.getAsJsonObject().deepCopy();
                    if (AppStore.field(one, pid) == null) {
                        one.add(pid, rec.get(pid));
                    }
                    out.add(one);
                }
            }
        }
        return out;
    }

    private JsonObject find(String kind, String idField, long id) {
        for (JsonObject rec : all(kind)) {
            if (id > 0 && AppStore.number(AppStore.field(rec, idField)) == id) {
                return rec;
            }
        }
        return null;
    }

    /** Adds the DERIVED fields of a record of the kind to its answer out. */
    void apply(String kind, JsonObject rec, JsonObject out) {
        for (String line : DERIVED.split(" ")) {
            String[] kl = line.split(":", 2);
            if (kl[0].equalsIgnoreCase(kind)) {
                for (String spec : kl[1].split(",")) {
                    derive(kind, rec, out, spec);
                }
            } else if (kl[0].toLowerCase(Locale.ROOT).startsWith(kind.toLowerCase(Locale.ROOT) + ".")) {
                JsonElement list = AppStore.field(out, kl[0].substring(kind.length() + 1));
                for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                    if (e.isJsonObject()) {
                        apply(kl[0], e.getAsJsonObject(), e.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** One Field=value of DERIVED's grammar, from the record rec into out. */
    private void derive(String kind, JsonObject rec, JsonObject out, String spec) {
        String[] fv = spec.split("=", 2);
        String v = fv[1];
        String id = AppStore.text(rec.get(routes.idField(kind)));
        JsonElement value = null;
        if (v.startsWith("+") || v.startsWith("<") || v.startsWith("?")) {
            String[] kf = v.substring(1).split(":")[0].split("@")[0].split("\\.");
            String[] lg = (v.contains("@") ? v.substring(v.indexOf('@') + 1) : routes.idField(kind)).split(">");
            String link = lg[0];
            id = lg.length > 1 ? AppStore.text(AppStore.field(rec, lg[1])) : id;
            Map<String, Double> tally = new HashMap<String, Double>();
            for (JsonObject r : store.all(kf[0])) {
                String to = AppStore.text(AppStore.field(r, link));
                Double n = kf.length > 1 ? decimal(AppStore.field(r, kf[1])) : Double.valueOf(1);
                tally.put(to, (tally.containsKey(to) ? tally.get(to) : 0) + (n == null ? 0 : n));
            }
            double mine = tally.containsKey(id) ? tally.get(id) : 0;
            if (v.startsWith("+")) {
                value = whole(mine);
            } else if (v.startsWith("?")) {
                value = mine > 0 ? JsonParser.parseString(v.split(":")[1]) : null;
            } else {
                int place = 1;
                for (JsonObject other : store.all(kind)) {
                    Double n = tally.get(AppStore.text(other.get(routes.idField(kind))));
                    place += n != null && n > mine ? 1 : 0;
                }
                value = new JsonPrimitive(place);
            }
        } else if (v.startsWith("^")) {
            int at = v.indexOf('@');
            String path = v.substring(1, at < 0 ? v.length() : at);
            String k = path.substring(0, path.lastIndexOf('.'));
            String[] lg = (at < 0 ? routes.idField(k) : v.substring(at + 1)).split(">");
            JsonObject target = find(k, lg.length > 1 ? lg[1] : routes.idField(k), AppStore.number(AppStore.field(out, lg[0])));
            value = target == null ? null : AppStore.field(target, path.substring(path.lastIndexOf('.') + 1));
        } else if (v.contains("*")) {
            String[] ab = v.split("\\*");
            Double a = decimal(AppStore.field(out, ab[0]));
            Double b = decimal(AppStore.field(out, ab[1]));
            value = a == null || b == null ? null : whole(a * b);
        } else if (v.endsWith("<now")) {
            String at = String.valueOf(AppStore.text(AppStore.field(out, v.substring(0, v.length() - 4)))).replaceAll("\\D", "");
            String now = AppStore.now().replaceAll("\\D", "");
            int n = Math.min(at.length(), now.length());
            value = n < 8 ? null : new JsonPrimitive(at.substring(0, n).compareTo(now.substring(0, n)) < 0);
        } else if (v.contains("{")) {
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(v);
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                String f = AppStore.text(AppStore.field(out, m.group(1)));
                m.appendReplacement(text, Matcher.quoteReplacement(f == null ? "" : f));
            }
            value = new JsonPrimitive(m.appendTail(text).toString());
        }
        if (value != null && !value.isJsonNull()) {
            set(out, fv[0], value.deepCopy());
        }
    }

    /** The route's newid, num and copy options on a record about to be kept. */
    void prepare(AppRoutes.Route r, JsonObject rec) {
        String newid = r.opt("newid", null);
        if (newid != null && AppStore.number(AppStore.field(rec, newid)) <= 0) {
            set(rec, newid, new JsonPrimitive(store.newId()));
        }
        for (String f : r.opt("num", "").split(",")) {
            if (f.length() > 0 && AppStore.field(rec, f) != null) {
                Double d = decimal(AppStore.field(rec, f));
                set(rec, f, whole(d == null ? 0 : d));
            }
        }
        for (String spec : r.opt("copy", "").split(",")) {
            if (spec.length() > 0) {
                derive(r.kind, rec, rec, spec);
            }
        }
    }

    /** The log option of a get: the caller's record of that kind pointing at rec, made once. */
    void log(AppRoutes.Route r, AppRoutes.Call c, JsonObject rec) {
        String kind = r.opt("log", null);
        String idField = routes.idField(r.kind);
        if (kind == null || c.caller == null) {
            return;
        }
        for (JsonElement old : mine(kind, c)) {
            if (AppStore.number(AppStore.field(old.getAsJsonObject(), idField)) == AppStore.number(rec.get(idField))) {
                return;
            }
        }
        JsonObject seen = new JsonObject();
        seen.add(idField, rec.get(idField));
        seen.addProperty("CreatedTime", AppStore.now());
        routes.putOwned(kind, routes.idField(kind), seen, c.caller, false);
    }

    /** The own option: fields of the caller's record of that kind that points at rec, into out. */
    void own(AppRoutes.Route r, AppRoutes.Call c, JsonObject rec, JsonObject out) {
        String[] kf = r.opt("own", "").split(":", 2);
        String idField = routes.idField(r.kind);
        for (JsonElement e : kf.length < 2 ? new JsonArray() : mine(kf[0], c)) {
            if (AppStore.number(AppStore.field(e.getAsJsonObject(), idField)) == AppStore.number(rec.get(idField))) {
                for (String f : kf[1].split(",")) {
                    String[] fg = f.split(">");
                    JsonElement v = fg[0].matches("\\d+") ? new JsonPrimitive(Long.parseLong(fg[0]))
                            : AppStore.field(e.getAsJsonObject(), fg[0]);
                    if (v != null) {
                        set(out, fg[fg.length - 1], v);
                    }
                }
                return;
            }
        }
    }

    /** The caller's records of a kind, newest first, as the app gets them. */
    JsonArray mine(String kind, AppRoutes.Call c) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = store.all(kind);
        for (int i = all.size() - 1; i >= 0 && c.caller != null; i--) {
            if (String.valueOf(c.caller.accountId).equals(AppStore.text(all.get(i).get(AppStore.OWNER)))) {
                JsonObject one = all.get(i).deepCopy();
                one.remove(AppStore.OWNER);
                out.add(one);
            }
        }
        return out;
    }

    /** The streak option: the caller's days in a row, ending today, with a record of the kind. */
    void streak(AppRoutes.Route r, AppRoutes.Call c, JsonObject out) {
        String[] spec = r.opt("streak", "").split(">");
        String[] dk = spec[0].split("@");
        if (spec[0].length() == 0) {
            return;
        }
        Set<String> days = new HashSet<String>();
        for (JsonElement e : mine(dk.length > 1 ? dk[1] : r.kind, c)) {
            String t = String.valueOf(AppStore.text(AppStore.field(e.getAsJsonObject(), "CreatedTime"))).replaceAll("\\D", "");
            days.add(t.substring(0, Math.min(8, t.length())));
        }
        int n = 0;
        while (days.contains(LocalDate.now().minusDays(n).format(DateTimeFormatter.BASIC_ISO_DATE))) {
            n++;
        }
        out.addProperty(dk[0], n);
        if (spec.length > 1) {
            String[] fv = spec[1].split(":");
            out.addProperty(fv[0], ("|" + fv[1] + "|").contains("|" + n + "|"));
        }
    }

    /** The total option: the sum of a field over the records a list selected, into its wrapped answer. */
    void total(AppRoutes.Route r, List<JsonObject> found, JsonObject out) {
        String[] fn = r.opt("total", "").split(">");
        double sum = 0;
        for (JsonObject rec : found) {
            Double n = decimal(AppStore.field(rec, fn[0]));
            sum += n == null ? 0 : n;
        }
        out.add(fn[fn.length - 1], whole(sum));
    }

    /** The nest option: the answer's fields copied under the nested object's name. */
    void nest(AppRoutes.Route r, JsonObject out) {
        String[] ns = r.opt("nest", "").split(":", 2);
        if (ns.length == 2) {
            JsonObject head = new JsonObject();
            for (String f : ns[1].split(",")) {
                String[] fg = f.split(">");
                JsonElement v = AppStore.field(out, fg[0]);
                if (v != null) {
                    head.add(fg[fg.length - 1], v.deepCopy());
                }
            }
            out.add(ns[0], head);
        }
    }

    /** The same, near and hot options over the records a list selected (newest first). */
    List<JsonObject> shape(AppRoutes.Route r, AppRoutes.Call c, List<JsonObject> found) {
        String same = r.opt("same", null);
        if (same != null) {
            String idField = routes.idField(r.kind);
            JsonObject of = store.find(r.kind, idField, AppStore.number(c.param(idField)));
            String want = of == null ? null : AppStore.text(AppStore.field(of, same));
            List<JsonObject> kept = new ArrayList<JsonObject>();
            for (JsonObject rec : found) {
                if (rec != of && (want == null || want.length() == 0 || want.equals("0")
                        || want.equals(AppStore.text(AppStore.field(rec, same))))) {
                    kept.add(rec);
                }
            }
            found = kept;
        }
        final Map<JsonObject, Double> order = new IdentityHashMap<JsonObject, Double>();
        String near = r.opt("near", null);
        Double lat = decimal(c.param("Latitude"));
        Double lng = decimal(c.param("Longitude"));
        for (JsonObject rec : near == null ? new ArrayList<JsonObject>() : found) {
            Double la = decimal(AppStore.field(rec, "Latitude"));
            Double lo = decimal(AppStore.field(rec, "Longitude"));
            if (lat != null && lng != null && la != null && lo != null && (la != 0 || lo != 0)) {
                double km = 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(Math.toRadians(la - lat) / 2), 2)
                        + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la))
                        * Math.pow(Math.sin(Math.toRadians(lo - lng) / 2), 2)));
                if (km <= Double.parseDouble(near)) {
                    order.put(rec, km);
                }
            }
        }
        String hot = r.opt("hot", null);
        for (JsonObject rec : hot == null ? new ArrayList<JsonObject>() : found) {
            double sum = 0;
            for (String f : hot.split(">")[0].split("\\+")) {
                Double n = decimal(AppStore.field(rec, f));
                sum -= n == null ? 0 : n;
            }
            order.put(rec, sum);
        }
        if (near != null || hot != null) {
            found = new ArrayList<JsonObject>(near != null ? order.keySet() : found);
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(order.get(a), order.get(b));
                }
            });
        }
        return found;
    }

    /** The byday option: a page grouped by the day of each record's CreatedTime. */
    static JsonArray byDay(JsonArray page, String list, String idField) {
        Map<String, JsonObject> days = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : page) {
            JsonObject rec = e.getAsJsonObject();
            String t = String.format(Locale.ROOT, "%-16s", AppStore.text(AppStore.field(rec, "CreatedTime")));
            rec.addProperty("YearMonthDay", t.substring(0, 10));
            rec.addProperty("Time", t.substring(11, 16));
            JsonObject day = days.get(t.substring(0, 10));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("Year", t.substring(0, 4));
                day.addProperty("Month", t.substring(t.charAt(5) == '0' ? 6 : 5, 7) + "月");
                day.addProperty("Day", t.substring(8, 10));
                day.add(list, new JsonArray());
                days.put(t.substring(0, 10), day);
            }
            day.getAsJsonArray(list).add(rec);
            day.addProperty("DayCount", day.getAsJsonArray(list).size());
            day.add("Last" + idField, rec.get(idField));
        }
        JsonArray out = new JsonArray();
        for (JsonObject day : days.values()) {
            out.add(day);
        }
        return out;
    }

    /** The record's own text values (not those of lists or objects inside it), for a search. */
    static String flat(JsonObject rec) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> en : rec.entrySet()) {
            if (en.getValue().isJsonPrimitive() && !en.getKey().startsWith("_")) {
                sb.append(en.getValue().getAsString()).append('\n');
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static Double decimal(JsonElement e) {
        try {
            String s = AppStore.text(e);
            return s == null || s.trim().length() == 0 ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    private static JsonPrimitive whole(double d) {
        return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    private static void set(JsonObject o, String name, JsonElement value) {
        for (String k : new ArrayList<String>(o.keySet())) {
            if (k.equalsIgnoreCase(name)) {
                o.remove(k);
            }
        }
        o.add(name, value);
    }
}
