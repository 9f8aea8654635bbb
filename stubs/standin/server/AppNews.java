/*
 * Part of the app server stand-in (AppServer, AppRoutes): the news a live room's server tells the
 * room's chat group. Each is kept as a record of kind GroupNews (GroupId, Desc, and Data, its fields
 * as the URL query string the app's custom room messages carry), which the IM stand-in
 * (com.tencent.TIMManager) fetches and hands to the app as a custom group message. Option (in
 * AppRoutes.TABLE), after a record is kept:
 *   news=action@Group[:key=Field|key:text,...]  news with the description action to the group the
 *                 record's field Group names, carrying those of its fields (or that text); an
 *                 option that stands more than once tells its news in order
 * A record whose Group is blank tells nobody.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AppNews {
    static final String KIND = "GroupNews";

    private AppNews() {
    }

    /** Keeps the route's news about the record just kept. */
    static void tell(AppStore store, AppRoutes.Route r, JsonObject rec) {
        for (String spec : r.opt("news", "").split(";")) {
            String[] head = spec.split(":", 2)[0].split("@");
            String group = head.length < 2 ? null : AppStore.text(AppStore.field(rec, head[1]));
            if (group == null || group.length() == 0) {
                continue;
            }
            StringBuilder query = new StringBuilder();
            for (String kv : spec.contains(":") ? spec.split(":", 2)[1].split(",") : new String[0]) {
                String[] pair = kv.split("[=:]", 2);
                boolean field = kv.charAt(pair[0].length()) == '=';
                String value = field ? AppStore.text(AppStore.field(rec, pair[1])) : pair[1];
                if (value != null) {
                    query.append(query.length() == 0 ? "" : "&").append(pair[0]).append('=').append(encode(value));
                }
            }
            JsonObject news = new JsonObject();
            news.addProperty("GroupId", group);
            news.addProperty("Desc", head[0]);
            news.addProperty("Data", query.toString());
            store.add(KIND, "Id", news);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException cannotHappen) {
            throw new IllegalStateException(cannotHappen);
        }
    }
}
