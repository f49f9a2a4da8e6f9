package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the app's server, which can't be had here: serves on this machine the paths of
 * TrigoApiInterface, from settings.properties beside it and users kept in memory by e-mail.
 * The prefixed .php paths get every form key and value as hex of the app's request cipher (the
 * value of f_token plain), the /api/end_pts/ paths get them plain. The app reaches it when the
 * system property "trigocoins.server" holds its address.
 */
public class AppServer {

    /** One account, as the server keeps it. */
    public static class User {
        public final String email, refCode;
        public String name, country, fToken;
        public int coins, checkinDays, checkinEarned, adsToday;
        public boolean referralApplied;
        public LocalDate lastCheckin, adsDay;
        public final List<Integer> raceScores = new ArrayList<>();
        public final List<String> payments = new ArrayList<>();

        User(String email, String refCode) {
            this.email = email;
            this.refCode = refCode;
        }
    }

    public static final Map<String, User> users = new ConcurrentHashMap<>();

    private static final String KEY = "tr1g0c01n5k3y@19", IV = "fedcba9876543210";
    private final Properties settings = new Properties();
    private final Random random = new Random();
    private int topScore;
    private static HttpServer http;

    /** Starts a server on the port (0: any free one) and returns the port. */
    public static int start(int port) throws IOException {
        AppServer app = new AppServer();
        try (Reader in = new FileReader("stubs/server/settings.properties")) {
            app.settings.load(in);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", app::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /** Stops the server, as if it were down; its users stay for the next start. */
    public static void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        try {
            Map<String, String> form = form(exchange.getRequestBody(), !path.startsWith("/api/end_pts/"));
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream body, boolean encrypted) throws Exception {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (encrypted) {
                key = decrypt(key);
                if (!key.equalsIgnoreCase("f_token")) value = decrypt(value);
            }
            form.put(key, value);
        }
        return form;
    }

    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private Map<String, Object> answer(String file, Map<String, String> form) {
        if (file.equals("registration.php")) return registration(form);
        User user = users.get(String.valueOf(form.get("email_id")));
        if (file.equals("end_ref_apply.php")) return applyReferral(user, form.get("referral_code"));
        if (user == null) return error("User not found. Please sign in again.");
        switch (file) {
            case "chk.php":
                return calendar(user);
            case "upCheckin.php":
                return checkin(user);
            case "payrequest.php":
                return payment(user, form);
            case "isu.php":
                return updateCheck(form.get("app_version"));
            case "adunitservice.php":
                return adSetup(user);
            case "updateserverdata.php":
                return creditAd(user);
            case "end_submit_race_score.php":
                return raceScore(user, Integer.parseInt(form.get("score")));
            default:
                return null;
        }
    }

    private Map<String, Object> registration(Map<String, String> form) {
        String email = form.get("email_id");
        if (email == null || email.isEmpty()) return error("Email id is required");
        boolean created = !users.containsKey(email);
        User user = users.computeIfAbsent(email, e -> new User(e, newRefCode()));
        user.name = form.get("name");
        if (form.containsKey("f_token")) user.fToken = form.get("f_token");
        if ("1".equals(form.get("isUpdateCountryAPI")) && !form.getOrDefault("country_name", "").isEmpty()) {
            user.country = form.get("country_name");
        }
        Map<String, Object> r = ok();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("app.")) r.put(key.substring(4), settings.getProperty(key));
        }
        r.put("coins", String.valueOf(user.coins));
        r.put("limit", settings.getProperty("ad_limit"));
        r.put("final_c", String.valueOf(user.coins));
        r.put("z_id", Arrays.asList(settings.getProperty("z_id").split(",")));
        r.put("referral_code", user.refCode);
        r.put("referral_text", settings.getProperty("referral_text").replace("{code}", user.refCode));
        r.put("referral_text_html", settings.getProperty("referral_text_html").replace("{code}", user.refCode));
        r.put("isRegistered", created ? 1 : 0);
        r.put("askCountry", user.country == null ? 1 : 0);
        r.put("isAppUpdate", isOlder(form.get("app_version")) ? 1 : 0);
        r.put("car_topScore", topScore);
        r.put("dbg", created ? "new user" : "existing user");
        return r;
    }

    private String newRefCode() {
        String code;
        do {
            code = "TC" + Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (findByRefCode(code) != null);
        return code;
    }

    private User findByRefCode(String code) {
        for (User u : users.values()) {
            if (u.refCode.equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    private Map<String, Object> applyReferral(User user, String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        User owner = code == null ? null : findByRefCode(code);
        String err = user == null ? "User not found. Please sign in again."
                : user.referralApplied ? "You have already applied a referral code."
                : owner == null ? "Invalid referral code!"
                : owner == user ? "You can't apply your own referral code."
                : null;
        if (err == null) {
            user.referralApplied = true;
            user.coins += intSetting("referral_bonus");
        }
        r.put("isErr", err == null ? 0 : 1);
        r.put("errMsg", err == null ? "" : err);
        return r;
    }

    /** The reward of check-in day n (1-based): a bonus every seventh day. */
    private int reward(int day) {
        return intSetting(day % 7 == 0 ? "checkin_bonus" : "checkin_reward");
    }

    private Map<String, Object> calendar(User user) {
        Map<String, Object> r = ok();
        r.put("sg_t", String.valueOf(user.checkinDays));
        r.put("next_r", String.valueOf(reward(user.checkinDays + 1)));
        r.put("c_earned", String.valueOf(user.checkinEarned));
        return r;
    }

    private Map<String, Object> checkin(User user) {
        if (LocalDate.now().equals(user.lastCheckin)) {
            Map<String, Object> r = error("You have already checked in today. Come back tomorrow!");
            r.put("sg_t", String.valueOf(user.checkinDays));
            return r;
        }
        int reward = reward(user.checkinDays + 1);
        user.checkinDays++;
        user.lastCheckin = LocalDate.now();
        user.checkinEarned += reward;
        user.coins += reward;
        Map<String, Object> r = ok();
        r.put("checkin_reward", String.valueOf(reward));
        r.put("sg_t", String.valueOf(user.checkinDays));
        r.put("next_reward", String.valueOf(reward(user.checkinDays + 1)));
        return r;
    }

    private Map<String, Object> payment(User user, Map<String, String> form) {
        int cost = Integer.parseInt(form.get("exch_c"));
        if (user.coins < cost) return error("You need " + (cost - user.coins) + " more coins for this reward.");
        user.coins -= cost;
        user.payments.add(form.get("req_type") + " " + form.get("req_m"));
        Map<String, Object> r = ok();
        r.put("show_msg", "Your request for " + form.get("req_m") + " (" + form.get("req_type")
                + ") is placed. You will receive it on " + user.email + " within 7 days.");
        return r;
    }

    private Map<String, Object> updateCheck(String appVersion) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (appVersion == null) {
            r.put("error_code", 0);
            return r;
        }
        String latest = settings.getProperty("latest_version");
        r.put("error_code", 1);
        r.put("latest_version", latest);
        r.put("show_msg", isOlder(appVersion) ? "Version " + latest + " is available. Update now for the newest rewards!" : "");
        return r;
    }

    private boolean isOlder(String version) {
        if (version == null) return false;
        String[] mine = version.split("\\."), latest = settings.getProperty("latest_version").split("\\.");
        for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i]) : 0, b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    /** The ads watched today, counted from zero on a new day. */
    private boolean atAdLimit(User user) {
        if (!LocalDate.now().equals(user.adsDay)) {
            user.adsDay = LocalDate.now();
            user.adsToday = 0;
        }
        return user.adsToday >= intSetting("ad_limit");
    }

    private Map<String, Object> adLimitError() {
        return error("You have watched today's " + intSetting("ad_limit") + " ads. Come back tomorrow!");
    }

    private Map<String, Object> adSetup(User user) {
        if (atAdLimit(user)) return adLimitError();
        Map<String, Object> r = ok();
        r.put("ad_c", String.valueOf(user.adsToday));
        r.put("ad_limit", settings.getProperty("ad_limit"));
        r.put("limit", settings.getProperty("coins_per_ad"));
        r.put("final_c", String.valueOf(user.coins));
        r.put("a_id", Arrays.asList(settings.getProperty("a_id").split(",")));
        return r;
    }

    private Map<String, Object> creditAd(User user) {
        if (atAdLimit(user)) return adLimitError();
        int earned = intSetting("coins_per_ad");
        user.adsToday++;
        user.coins += earned;
        Map<String, Object> r = ok();
        r.put("earned", String.valueOf(earned));
        r.put("coins", String.valueOf(user.coins));
        return r;
    }

    private Map<String, Object> raceScore(User user, int score) {
        user.raceScores.add(score);
        topScore = Math.max(topScore, score);
        Map<String, Object> r = ok();
        r.put("top_score", topScore);
        return r;
    }

    private int intSetting(String key) {
        return Integer.parseInt(settings.getProperty(key));
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error_code", 0);
        r.put("error_msg", "");
        return r;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error_code", 1);
        r.put("error_msg", message);
        return r;
    }
}
