/*
 * What the app server stand-in (AppServer) keeps: the accounts with their passwords, tokens and
 * third-party bindings, the verification codes it has sent, and the records of every kind the
 * app creates (trends, comments, likes, follows, circles, wishes...), each a JSON object with an
 * id from one counter, and the files uploaded to the cloud store (by address). Only in memory;
 * all methods are synchronized on the store.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AppStore {
    /** Hidden field of a record: the AccountId of the account that made it. */
    static final String OWNER = "_owner";

    /** One account: a guest (passportId 0, made by createnew or a first start) or a passport. */
    static final class Account {
        final long accountId;
        long passportId;
        String token;
        String passwordHash;
        String payPasswordHash;
        /** what the app is shown: NickName, Avatar, MobilePhone, LoginName, Gender, GoldValue... */
        final JsonObject profile = new JsonObject();
        /** "platform/id" of each bound third-party passport */
        final List<String> bindings = new ArrayList<String>();

        Account(long accountId) {
            this.accountId = accountId;
        }

        String text(String field) {
            JsonElement e = profile.get(field);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int number(String field) {
            JsonElement e = profile.get(field);
            try {
                return e == null || e.isJsonNull() ? 0 : e.getAsInt();
            } catch (RuntimeException notANumber) {
                return 0;
            }
        }
    }

    private long nextId = 1000;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    /** phone -> {token, code} of the last code sent to it */
    private final Map<String, String[]> codes = new HashMap<String, String[]>();
    /** kind (lower case) -> records, oldest first */
    private final Map<String, List<JsonObject>> kinds = new HashMap<String, List<JsonObject>>();
    /** address (host and path) -> bytes of each file uploaded */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    synchronized long newId() {
        return nextId++;
    }

    synchronized String secret(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    synchronized void reset() {
        accounts.clear();
        byToken.clear();
        codes.clear();
        kinds.clear();
        files.clear();
    }

    synchronized void keepFile(String address, byte[] bytes) {
        files.put(address, bytes);
    }

    synchronized byte[] file(String address) {
        return files.get(address);
    }

    // ---- accounts

    synchronized Account newAccount() {
        Account a = new Account(newId());
        a.profile.addProperty("GoldValue", 0);
        a.profile.addProperty("PrestigeValue", 0);
        a.profile.addProperty("Gender", 0);
        a.profile.addProperty("Avatar", "");
        a.profile.addProperty("Levels", "1");
        a.profile.addProperty("LastActivityLocation", "");
        accounts.put(a.accountId, a);
        return a;
    }

    /** Gives the account a new token; its earlier ones (other sign-ins) stay valid until signed out. */
    synchronized String issueToken(Account a) {
        a.token = secret(32);
        byToken.put(a.token, a);
        return a.token;
    }

    synchronized void dropToken(String token) {
        Account a = token == null ? null : byToken.remove(token);
        if (a != null && token.equals(a.token)) {
            a.token = null;
        }
    }

    synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    synchronized Account byId(long accountId) {
        return accounts.get(accountId);
    }

    /** The account of a phone number or login name. */
    synchronized Account byLogin(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.passportId > 0 && (name.equals(a.text("MobilePhone")) || name.equals(a.text("LoginName")))) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byBinding(String binding) {
        for (Account a : accounts.values()) {
            if (a.bindings.contains(binding)) {
                return a;
            }
        }
        return null;
    }

    /** An id as the app sends it: a passport or account id, or a client id "BM00000042". */
    synchronized Account byAnyId(String id) {
        if (id == null) {
            return null;
        }
        String digits = id.startsWith("BM") ? id.substring(2) : id;
        long n;
        try {
            n = Long.parseLong(digits.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.accountId == n || (a.passportId > 0 && a.passportId == n)) {
                return a;
            }
        }
        return null;
    }

    synchronized List<Account> accounts() {
        return new ArrayList<Account>(accounts.values());
    }

    /** Sends (keeps) a new code for the phone; returns {token, code}. */
    synchronized String[] newCode(String phone) {
        String[] tc = {secret(16), String.valueOf(100000 + random.nextInt(900000))};
        codes.put(phone, tc);
        return tc;
    }

    /** The code and token match the last ones sent to the phone; a good code is used up. */
    synchronized boolean useCode(String phone, String token, String code) {
        String[] tc = phone == null ? null : codes.get(phone);
        if (tc == null || code == null || !tc[1].equals(code.trim()) || (token != null && token.length() > 0
                && !tc[0].equals(token))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records

    private List<JsonObject> list(String kind) {
        String key = kind.toLowerCase(Locale.ROOT);
        List<JsonObject> l = kinds.get(key);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            kinds.put(key, l);
        }
        return l;
    }

    /** Keeps the record under a new id (or the id it carries), set in idField and in "Id". */
    synchronized JsonObject add(String kind, String idField, JsonObject record) {
        long id = number(field(record, idField));
        if (id <= 0) {
            id = newId();
        } else if (id >= nextId) {
            nextId = id + 1;
        }
        record.addProperty(idField, id);
        if (!"Id".equals(idField) && field(record, "Id") == null) {
            record.addProperty("Id", id);
        }
        list(kind).add(record);
        return record;
    }

    synchronized List<JsonObject> all(String kind) {
        return new ArrayList<JsonObject>(list(kind));
    }

    synchronized JsonObject find(String kind, String idField, long id) {
        for (JsonObject r : list(kind)) {
            if (number(field(r, idField)) == id) {
                return r;
            }
        }
        return null;
    }

    synchronized boolean remove(String kind, JsonObject record) {
        return list(kind).remove(record);
    }

    // ---- JSON helpers

    /** The record's field of that name, any letter case. */
    static JsonElement field(JsonObject r, String name) {
        JsonElement e = r.get(name);
        if (e != null) {
            return e;
        }
        for (Map.Entry<String, JsonElement> en : r.entrySet()) {
            if (en.getKey().equalsIgnoreCase(name)) {
                return en.getValue();
            }
        }
        return null;
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static long number(JsonElement e) {
        String s = text(e);
        if (s == null) {
            return 0;
        }
        s = s.trim();
        int end = s.startsWith("-") ? 1 : 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        try {
            return Long.parseLong(s.substring(0, end));
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }

    /** The form of the times the store writes, as the app's readers of them parse it: "yyyy-MM-dd
     *  HH:mm:ss" (DateUtil, after its '-' to '/', and TimeUtil; the lists show it as it is), except
     *  for the kinds whose readers parse another: the Circle and Star models hold a Date, read in
     *  JsonUtil's "yyyy-MM-dd'T'HH:mm:ss", and MyRedAdapter reads a red packet's "yyyy-MM-dd
     *  HH:mm:ss.S". Pairs of kinds and their form. */
    private static final String[] TIMES = {"Circle Star", "yyyy-MM-dd'T'HH:mm:ss",
            "RedEnvelope RedEnvelopeGrab", "yyyy-MM-dd HH:mm:ss.S"};

    static String now() {
        return now("");
    }

    /** Now, to the second, in the form the readers of the kind's times parse. */
    static String now(String kind) {
        String form = "yyyy-MM-dd HH:mm:ss";
        for (int i = 0; i < TIMES.length; i += 2) {
            form = Arrays.asList(TIMES[i].split(" ")).contains(kind) ? TIMES[i + 1] : form;
        }
        return new SimpleDateFormat(form, Locale.ROOT).format(new Date(System.currentTimeMillis() / 1000 * 1000));
    }
}
