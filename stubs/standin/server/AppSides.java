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
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.server.AppRoutes.Call;
import standin.server.AppRoutes.Route;
import standin.server.AppStore.Account;

final class AppSides {
    private static final String PERSON = "NickName,Avatar,Gender,Level";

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

    private static String text(JsonObject rec, String field) {
        return AppStore.text(AppStore.field(rec, field));
    }
}
