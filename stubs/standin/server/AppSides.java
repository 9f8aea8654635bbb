/*
 * Part of the app server stand-in (AppServer): the route options of AppRoutes' table that answer
 * from the caller's side, computed from the kept records and accounts.
 *
 *   side=A|B[>Flag]   a record between two people (A made it, B is the other one): answered with
 *                     the caller in A and the other one in B; Flag says 1 when the caller made it,
 *                     else 2. A del matches the fields sent against the record so turned.
 *   from=Kind[@link][:F[>N],...]   the answer also carries the fields F (as N) of the record of
 *                     Kind that link names (default: Kind's id field); Kind Account is the account
 *                     whose id link holds (no link: the caller) as others see it, by default its
 *                     NickName, Avatar, Gender and Level. Several specs, ";" between, apply in turn.
 *   rank=Key[@Kind[.Field]]:Term[*Term]>Total   a list of totals instead of the records: the
 *                     product of the terms (fields or numbers) of each listed record, summed per Key
 *                     (the record's field; @Kind: the record of Kind it names; .Field: that
 *                     record's field), highest first; a row is the Kind record, else the person of
 *                     that passport id with Id its place, each with the route's side and from. Pages
 *                     go on after the row whose Id is the cursor.
 *   take=Kind.Field@link>Into   an add takes the oldest record of Kind with the same link that no
 *                     one has taken and that isn't the caller's: its Field goes to Into and to the
 *                     caller's gold. With nothing to take Into is 0 and nothing is kept.
 *   plus=[Name.]Field<path   the answer (or its object Name) also carries under Field the answer of
 *                     the table's line for path.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.AppRoutes.Answer;
import standin.server.AppRoutes.Call;
import standin.server.AppRoutes.Route;
import standin.server.AppStore.Account;

final class AppSides {
    private static final String PERSON = "NickName,Avatar,Gender,Level";
    /** Hidden field of a record that a take option took: the taker's account id. */
    private static final String TAKEN = "_taken";

    private final AppRoutes routes;

    AppSides(AppRoutes routes) {
        this.routes = routes;
    }

    /** The side and from options on the answer of a record. */
    JsonObject view(Route r, Call c, JsonObject out) {
        side(r.opt("side", null), c, out);
        for (String spec : r.opt("from", "").split(";")) {
            if (spec.length() > 0) {
                from(spec, c, out);
            }
        }
        return out;
    }

    /** The record as the route's side option turns it for the caller (a copy when it does). */
    JsonObject sided(Route r, Call c, JsonObject rec) {
        return r.opts.containsKey("side") ? side(r.opt("side", null), c, rec.deepCopy()) : rec;
    }

    private static JsonObject side(String spec, Call c, JsonObject out) {
        if (spec == null) {
            return out;
        }
        String[] ab = spec.split(">")[0].split("\\|");
        String me = c.caller == null ? null : String.valueOf(c.caller.passportId);
        boolean other = me != null && me.equals(text(out, ab[1])) && !me.equals(text(out, ab[0]));
        if (other) {
            JsonElement a = AppStore.field(out, ab[0]);
            out.add(ab[0], AppStore.field(out, ab[1]));
            out.add(ab[1], a);
        }
        if (spec.contains(">")) {
            out.addProperty(spec.split(">")[1], other ? 2 : 1);
        }
        return out;
    }

    private void from(String spec, Call c, JsonObject out) {
        String[] kf = spec.split(":", 2);
        String[] kl = kf[0].split("@");
        JsonObject src;
        if (kl[0].equals("Account")) {
            Account a = kl.length > 1 ? routes.store().byAnyId(text(out, kl[1])) : c.caller;
            src = a == null ? null : routes.accounts().publicView(a, c.caller);
        } else {
            String link = kl.length > 1 ? kl[1] : routes.idField(kl[0]);
            src = routes.store().find(kl[0], routes.idField(kl[0]), AppStore.number(AppStore.field(out, link)));
        }
        for (String f : (kf.length > 1 ? kf[1] : PERSON).split(",")) {
            String[] fn = f.split(">");
            JsonElement v = src == null ? null : AppStore.field(src, fn[0]);
            if (v != null && !v.isJsonNull()) {
                out.add(fn[fn.length - 1], v.deepCopy());
            }
        }
    }

    /** The rank option: one row per key with its total, highest first, paged. */
    JsonArray rank(Route r, Call c, List<JsonObject> found) {
        String[] spec = r.opt("rank", null).split(":");
        String[] key = spec[0].split("@");
        String[] kindField = key.length > 1 ? key[1].split("\\.") : null;
        String[] terms = spec[1].split(">");
        final Map<String, Long> totals = new LinkedHashMap<String, Long>();
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject rec : found) {
            String k = text(rec, key[0]);
            JsonObject row = null;
            if (kindField != null) {
                row = routes.store().find(kindField[0], routes.idField(kindField[0]), AppStore.number(AppStore.field(rec, key[0])));
                k = row == null ? null : kindField.length > 1 ? text(row, kindField[1]) : k;
                row = kindField.length > 1 ? null : row;
            }
            if (k == null) {
                continue;
            }
            long v = 1;
            for (String t : terms[0].split("\\*")) {
                v *= t.matches("\\d+") ? Long.parseLong(t) : AppStore.number(AppStore.field(rec, t));
            }
            totals.put(k, (totals.containsKey(k) ? totals.get(k) : 0) + v);
            rows.put(k, row);
        }
        List<String> keys = new ArrayList<String>(totals.keySet());
        keys.sort((x, y) -> Long.compare(totals.get(y), totals.get(x)));
        long cursor = 0;
        for (int i = 0; i < AppRoutes.CURSORS.length && cursor <= 0; i++) {
            cursor = AppStore.number(c.param(AppRoutes.CURSORS[i]));
        }
        long limit = AppStore.number(c.param("top")) > 0 ? AppStore.number(c.param("top")) : AppStore.number(c.param("size"));
        JsonArray out = new JsonArray();
        boolean on = cursor <= 0;
        for (int place = 1; place <= keys.size() && (limit <= 0 || out.size() < limit); place++) {
            String k = keys.get(place - 1);
            JsonObject row = new JsonObject();
            if (rows.get(k) != null) {
                for (Map.Entry<String, JsonElement> en : rows.get(k).entrySet()) {
                    if (!en.getKey().startsWith("_")) {
                        row.add(en.getKey(), en.getValue().deepCopy());
                    }
                }
            } else {
                row.addProperty("PassportId", AppStore.number(new JsonPrimitive(k)));
                row.addProperty("Id", place);
                from("Account@PassportId", c, row);
            }
            row.addProperty(terms[1], totals.get(k));
            if (on) {
                out.add(view(r, c, row));
            }
            on |= AppStore.number(row.get("Id")) == cursor;
        }
        return out;
    }

    /** The take option on a new record; true when it took something. */
    boolean take(Route r, Call c, JsonObject rec) {
        String[] spec = r.opt("take", null).split(">");
        String[] kl = spec[0].split("@");
        String[] kf = kl[0].split("\\.");
        String link = text(rec, kl[1]);
        AppStore store = routes.store();
        synchronized (store) {
            for (JsonObject src : store.all(kf[0])) {
                long v = AppStore.number(AppStore.field(src, kf[1]));
                if (v > 0 && link != null && link.equals(text(src, kl[1])) && !src.has(TAKEN)
                        && !String.valueOf(c.caller.accountId).equals(AppStore.text(src.get(AppStore.OWNER)))) {
                    src.addProperty(TAKEN, c.caller.accountId);
                    rec.addProperty(spec[1], v);
                    c.caller.profile.addProperty("GoldValue", c.caller.number("GoldValue") + v);
                    return true;
                }
            }
        }
        rec.addProperty(spec[1], 0);
        return false;
    }

    /** The plus option on an answer. */
    Answer plus(Route r, Call c, Answer a) {
        String[] fp = r.opt("plus", "").split("<");
        String[] in = fp[0].split("\\.");
        JsonElement to = in.length > 1 && a.data.isJsonObject() ? a.data.getAsJsonObject().get(in[0]) : a.data;
        if (fp.length == 2 && a.success && to != null && to.isJsonObject()) {
            to.getAsJsonObject().add(in[in.length - 1], routes.run(routes.route(fp[1]), c).data);
        }
        return a;
    }

    private static String text(JsonObject rec, String field) {
        return AppStore.text(AppStore.field(rec, field));
    }
}
