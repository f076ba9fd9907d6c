// Stand-in for the app's HTTP API server: its in-memory data (accounts, tokens, codes it issued,
// lists), seeded from stubs/data/api-server-seed.json.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** All state of the stand-in server. Thread-safe through synchronized access. */
public class Store {

    /** Where the seed file is looked for, relative to the project directory. */
    static final String SEED = "stubs/data/api-server-seed.json";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();   // token -> jfId
    private final Map<String, String> refreshTokens = new HashMap<>();  // token -> jfId
    private final Map<String, String> smsCodes = new HashMap<>();       // mobile -> code
    private final Map<String, String> emailCodes = new HashMap<>();     // mailbox -> code
    private final Map<String, String> captchas = new HashMap<>();       // captcha token -> code
    private final Map<String, byte[]> files = new HashMap<>();          // stored uploads by key
    private final Map<String, String> fileTypes = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    /** A store filled from the seed file. */
    public static Store seeded() {
        Store s = new Store();
        s.load(JsonParser.parseString(readSeed()).getAsJsonObject());
        return s;
    }

    private static String readSeed() {
        List<File> candidates = new ArrayList<>();
        String prop = System.getProperty("stubs.apiserver.seed");
        if (prop != null) candidates.add(new File(prop));
        candidates.add(new File(SEED));
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
                candidates.add(new File(dir, SEED));
            }
        } catch (Exception ignored) {
            // no code source: only the paths above
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try {
                    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        throw new IllegalStateException("seed file not found: " + SEED);
    }

    synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement item : e.getValue().getAsJsonArray()) list.add(item.getAsJsonObject());
            collections.put(e.getKey(), list);
        }
    }

    // ---- collections -------------------------------------------------------------------------

    /** The live list of a collection (created empty when missing). Callers hold the store's lock. */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of a collection, for reading outside the lock. */
    public synchronized List<JsonObject> copy(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) out.add(o.deepCopy());
        return out;
    }

    public synchronized JsonObject add(String name, JsonObject item) {
        list(name).add(0, item);
        return item;
    }

    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject o : list(name)) {
            if (value.equals(str(o, field))) return o;
        }
        return null;
    }

    public synchronized boolean remove(String name, String field, String value) {
        return list(name).removeIf(o -> value.equals(str(o, field)));
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    // ---- list helpers ------------------------------------------------------------------------

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Items whose given fields (or, with none given, any field) contain the keyword. */
    static List<JsonObject> search(List<JsonObject> items, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return items;
        String k = keyword.trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            boolean hit = false;
            if (fields.length == 0) {
                hit = o.toString().toLowerCase().contains(k);
            } else {
                for (String f : fields) hit |= str(o, f).toLowerCase().contains(k);
            }
            if (hit) out.add(o);
        }
        return out;
    }

    /** Items whose field equals the value (or, for an array field, holds it); all when value is empty. */
    static List<JsonObject> where(List<JsonObject> items, String field, String value) {
        if (value == null || value.isEmpty()) return items;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            JsonElement e = o.get(field);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonPrimitive() && value.equals(x.getAsString())) {
                        out.add(o);
                        break;
                    }
                }
            } else if (value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Sorted copy by a field, numbers numerically, descending when asked. */
    static List<JsonObject> sort(List<JsonObject> items, String field, boolean desc) {
        if (field == null || field.isEmpty()) return items;
        List<JsonObject> out = new ArrayList<>(items);
        Comparator<JsonObject> c = (a, b) -> {
            String x = str(a, field), y = str(b, field);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    /** One page (1-based) of the items. */
    static JsonArray page(List<JsonObject> items, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < items.size() && i < from + pageSize; i++) out.add(items.get(i));
        return out;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    // ---- accounts and tokens -----------------------------------------------------------------

    /** The account with this user name, mobile or mailbox. */
    public synchronized JsonObject account(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JsonObject u : list("users")) {
            if (login.equals(str(u, "userName")) || login.equals(str(u, "mobile")) || login.equals(str(u, "mailbox"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject accountById(String jfId) {
        return find("users", "jfId", jfId);
    }

    synchronized JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = accessTokens.get(token);
        return id == null ? null : accountById(id);
    }

    /** A new account (the register calls). */
    public synchronized JsonObject createAccount(String mobile, String mailbox, String password) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(nextId());
        u.addProperty("jfId", id);
        u.addProperty("jfIdSecret", "S" + id);
        u.addProperty("userName", mobile != null && !mobile.isEmpty() ? mobile : mailbox);
        u.addProperty("showUserName", "用户" + id);
        u.addProperty("fullName", "");
        u.addProperty("mobile", mobile == null ? "" : mobile);
        u.addProperty("mailbox", mailbox == null ? "" : mailbox);
        u.addProperty("password", password == null ? "" : password);
        u.addProperty("showUserImg", "");
        u.addProperty("showBuImg", "");
        u.addProperty("buId", "");
        u.addProperty("buIdSecret", "");
        u.addProperty("buName", "");
        u.addProperty("userStatus", true);
        u.addProperty("buStatus", false);
        u.addProperty("corpUser", false);
        list("users").add(u);
        return u;
    }

    /** Issues a fresh access/refresh token pair and jointforce value for the account. */
    public synchronized JsonObject login(JsonObject user) {
        String id = str(user, "jfId");
        JsonObject t = new JsonObject();
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, id);
        refreshTokens.put(refresh, id);
        t.addProperty("accessToken", access);
        t.addProperty("refreshToken", refresh);
        t.addProperty("jointforce", "jf-" + id + "-" + Integer.toHexString(random.nextInt()));
        return t;
    }

    /** A new access token for a refresh token; the user's earlier access tokens keep working (they do not expire here). */
    public synchronized JsonObject refresh(String refreshToken) {
        String id = refreshTokens.get(refreshToken);
        if (id == null) return null;
        String access = "at-" + UUID.randomUUID();
        accessTokens.put(access, id);
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", access);
        t.addProperty("refreshToken", refreshToken);
        t.addProperty("jointforce", "jf-" + id + "-" + Integer.toHexString(random.nextInt()));
        return t;
    }

    // ---- codes it issues ---------------------------------------------------------------------

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** Issues an SMS code for the mobile (printed, since no SMS leaves this machine). */
    public synchronized String issueSms(String mobile) {
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("[api-stand-in] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Checks an SMS code issued for the mobile; a used code is gone. */
    public synchronized boolean useSms(String mobile, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized boolean checkSms(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    /** The last SMS code issued for the mobile (what the user would read on the phone). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized String issueEmailCode(String mailbox) {
        String code = digits(6);
        emailCodes.put(mailbox, code);
        System.out.println("[api-stand-in] e-mail code for " + mailbox + ": " + code);
        return code;
    }

    public synchronized boolean useEmailCode(String mailbox, String code) {
        if (code == null || code.isEmpty() || !code.equals(emailCodes.get(mailbox))) return false;
        emailCodes.remove(mailbox);
        return true;
    }

    public synchronized String emailCode(String mailbox) {
        return emailCodes.get(mailbox);
    }

    /** A new captcha: its token; the code is drawn by {@link #captchaImage(String)}. */
    public synchronized String issueCaptcha() {
        String token = "cap-" + UUID.randomUUID();
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append(letters.charAt(random.nextInt(letters.length())));
        captchas.put(token, b.toString());
        return token;
    }

    /** The code behind a captcha token (what the user reads off the image). */
    public synchronized String captchaCode(String token) {
        return captchas.get(token);
    }

    public synchronized boolean checkCaptcha(String token, String code) {
        String want = captchas.get(token);
        return want != null && code != null && want.equalsIgnoreCase(code.trim());
    }

    public synchronized void dropCaptcha(String token) {
        captchas.remove(token);
    }

    /** PNG of the captcha's code, Base64 encoded (the app decodes it with Base64.decode). */
    public String captchaImage(String token) throws IOException {
        String code = captchaCode(token);
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        g.setColor(new Color(30, 60, 140));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code == null ? "" : code, 14, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- uploads -----------------------------------------------------------------------------

    /** Stores an uploaded file; returns its key (served back under files/KEY). */
    public synchronized String putFile(String name, String contentType, byte[] data) {
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = nextId() + "-" + safe;
        files.put(key, data);
        fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
        return key;
    }

    public synchronized void putFileAt(String key, String contentType, byte[] data) {
        files.put(key, data);
        fileTypes.put(key, contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public synchronized String fileType(String key) {
        return fileTypes.getOrDefault(key, "application/octet-stream");
    }
}
