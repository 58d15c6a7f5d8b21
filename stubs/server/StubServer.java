// Stand-in for the app's own API server (every path of http/HttpApi.java), which can't be had.
// Content comes from the JSON files in stubs/server/data; users, WeChat sign-ins and orders live in
// memory. Billing answers unpaid: no user is ever made VIP and no order is ever paid.
// Run from the repo root: java stubs/server/StubServer.java [--port N] [--store-model] [--data DIR]
// (--data DIR: files found there replace the same-named files of stubs/server/data).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    static final Map<String, Object> data = new HashMap<>();
    static boolean storeModel;
    /** device key (imei|oaid|mac|androidid) to its uid */
    static final Map<String, String> devices = new HashMap<>();
    /** uid to user: nickname, is_weixin and, for WeChat users, the device uid that signed in */
    static final Map<String, Map<String, String>> users = new HashMap<>();
    /** WeChat code to its uid */
    static final Map<String, String> weChatUsers = new HashMap<>();
    static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    static final Random random = new Random();
    static int nextUid = 10001;

    public static void main(String[] args) throws Exception {
        int port = 18765;
        Path overlay = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--store-model" -> storeModel = true;
                case "--data" -> overlay = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        Path base = Files.isDirectory(Path.of("stubs/server/data")) ? Path.of("stubs/server/data") : Path.of("data");
        for (String name : List.of("questions", "icons", "videos", "schools", "paypages", "config", "share", "order")) {
            Path file = overlay != null && Files.exists(overlay.resolve(name + ".json")) ? overlay.resolve(name + ".json") : base.resolve(name + ".json");
            data.put(name, new JsonReader(Files.readString(file)).value());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/static/")) {
                serveStatic(ex, path);
                return;
            }
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST"))
                params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object result = api(ex.getRequestMethod() + " " + path.substring(1), params, ex.getRequestHeaders().getFirst("uid"));
                reply.put("code", 200);
                reply.put("message", "");
                reply.put("data", result);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
                reply.put("data", null);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            StringBuilder json = new StringBuilder();
            write(json, reply, "http://" + (host == null ? "127.0.0.1" : host));
            send(ex, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static Object api(String route, Map<String, String> q, String uid) {
        switch (route) {
            case "POST api/user/android_activation": {
                String device = String.join("|", present(q, "imei"), present(q, "oaid"), present(q, "mac"), present(q, "androidid"));
                String known = devices.get(device);
                if (known == null)
                    devices.put(device, known = newUser("1"));
                return Map.of("uid", known);
            }
            case "GET api/user/getUserInfo": {
                Map<String, String> user = user(uid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uid", uid);
                info.put("nickname", user.get("nickname"));
                info.put("avatar", "/static/avatar/" + uid + ".png");
                info.put("is_vip", "0");
                info.put("vip_time", "");
                info.put("is_weixin", user.get("is_weixin"));
                return info;
            }
            case "POST api/user/WxSignIn": {
                String code = value(q, "code");
                Map<String, String> from = user(uid);
                String device = from.getOrDefault("device", uid);
                String known = weChatUsers.get(code);
                if (known == null) {
                    weChatUsers.put(code, known = newUser("0"));
                    users.get(known).put("nickname", "微信用户" + code.substring(0, Math.min(6, code.length())));
                }
                users.get(known).put("device", device);
                return Map.of("uid", known);
            }
            case "POST api/user/LogOut":
                return Map.of("uid", user(uid).getOrDefault("device", uid));
            case "GET api/sw/getSwState":
                if (!value(q, "param").equals("store_model"))
                    throw new Fail(400, "unknown switch " + q.get("param"));
                return Map.of("sw_state", storeModel ? "1" : "0");
            case "GET api/home/getQuestionList":
                return questions(q, false);
            case "GET api/home/byQuestionCore":
                return questions(q, true);
            case "GET api/home/getSubjectQuestion": {
                List<Object> paper = questions(q, false);
                Collections.shuffle(paper, random);
                return paper.subList(0, Math.min(paper.size(), q.get("subject_num").equals("1") ? 100 : 50));
            }
            case "GET api/home/getIconSkillList":
                return data.get("icons");
            case "GET api/home/getVideoList":
                return data.get("videos");
            case "GET api/home/byDriverSchool": {
                String code = value(q, "code");
                if (!code.matches("\\d{6}"))
                    throw new Fail(400, "unknown city code " + code);
                return map(data.get("schools")).getOrDefault(code, List.of());
            }
            case "GET api/azpay/GetPayPage": {
                Object page = map(data.get("paypages")).get(value(q, "location"));
                if (page == null)
                    throw new Fail(404, "no pay page for location " + q.get("location"));
                return page;
            }
            case "GET api/azpay/PayMessage":
                return order(q, uid);
            case "GET api/user/GetFxLink":
                return data.get("share");
            case "GET api/product/json":
                if (!value(q, "keys").equals("app"))
                    throw new Fail(400, "unknown keys " + q.get("keys"));
                return data.get("config");
            default:
                throw new Fail(404, "unknown request " + route);
        }
    }

    static String newUser(String isWeixin) {
        String uid = String.valueOf(nextUid++);
        Map<String, String> user = new HashMap<>();
        user.put("nickname", "学员" + uid);
        user.put("is_weixin", isWeixin);
        users.put(uid, user);
        return uid;
    }

    static Map<String, String> user(String uid) {
        Map<String, String> user = uid == null ? null : users.get(uid);
        if (user == null)
            throw new Fail(401, "unknown uid " + uid);
        return user;
    }

    /**
     * The questions of subject_num ("1" 科目一, "2" or "4" 科目四) for car type ("1" to "4"), in
     * the order of the data file, without the filter fields.
     */
    static List<Object> questions(Map<String, String> q, boolean coreOnly) {
        String subjectNum = value(q, "subject_num"), type = value(q, "type");
        String subject = subjectNum.equals("1") ? "1" : subjectNum.equals("2") || subjectNum.equals("4") ? "4" : null;
        if (subject == null)
            throw new Fail(400, "unknown subject_num " + subjectNum);
        if (!List.of("1", "2", "3", "4").contains(type))
            throw new Fail(400, "unknown type " + type);
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) data.get("questions")) {
            Map<String, Object> question = new LinkedHashMap<>(map(o));
            Object of = question.remove("subject"), types = question.remove("types"), core = question.remove("core");
            if (!subject.equals(of) || !((List<?>) types).contains(type) || coreOnly && !Boolean.TRUE.equals(core))
                continue;
            question.put("isshowQ", false);
            list.add(question);
        }
        return list;
    }

    /**
     * A new unpaid order for the plan pay_id, with the native-pay parameters signed the way WeChat
     * pay checks them (MD5 of the sorted fields and the merchant key).
     */
    static Object order(Map<String, String> q, String uid) {
        String payId = value(q, "pay_id");
        String payType = value(q, "pay_type");
        String couponId = present(q, "coupon_id");
        user(uid);
        Map<String, Object> plan = null;
        for (Object page : map(data.get("paypages")).values())
            for (Object info : (List<?>) map(page).get("payInfo"))
                if (map(info).get("id").equals(payId))
                    plan = map(info);
        if (plan == null)
            throw new Fail(404, "unknown pay_id " + payId);
        Map<String, Object> conf = map(data.get("order"));
        String orderId = String.format("SO%d%04d", System.currentTimeMillis(), orders.size() + 1);
        Map<String, String> wx = new TreeMap<>();
        wx.put("appid", (String) conf.get("appid"));
        wx.put("partnerid", (String) conf.get("partnerid"));
        wx.put("prepayid", "wx" + Long.toHexString(random.nextLong() >>> 4));
        wx.put("noncestr", Long.toHexString(random.nextLong() >>> 4));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", (String) conf.get("package"));
        StringBuilder signed = new StringBuilder();
        wx.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        wx.put("sign", md5(signed + "key=" + conf.get("key")));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderid", orderId);
        order.put("info", orderId + "_" + payId);
        order.put("gh_id", conf.get("gh_id"));
        order.put("wxinfo", wx);
        orders.put(orderId, Map.of("uid", uid, "pay_id", payId, "price", String.valueOf(plan.get("price")), "pay_type", payType,
                "coupon_id", couponId, "paid", false));
        return order;
    }

    static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Images are one solid square whose colour comes from the name; videos are a placeholder body
     * with the video type (no media); pages are a line of HTML.
     */
    static void serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.endsWith(".png"))
            send(ex, "image/png", png(path));
        else if (path.endsWith(".mp4"))
            send(ex, "video/mp4", ("placeholder video " + path + "\n").getBytes(StandardCharsets.UTF_8));
        else if (path.endsWith(".html"))
            send(ex, "text/html; charset=utf-8", ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        else
            ex.sendResponseHeaders(404, -1);
    }

    static byte[] png(String name) throws IOException {
        int size = 96, rgb = java.awt.Color.HSBtoRGB((name.hashCode() * 0x9E3779B9 >>> 16) / 65536f, 0.55f, 0.8f);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++)
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // width, height, 8 bits a channel, RGB, no interlace
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return params;
    }

    /** A parameter that must be sent, though it may be empty. */
    static String present(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null)
            throw new Fail(400, "missing parameter " + name);
        return v;
    }

    /** A parameter that must be sent with a value. */
    static String value(Map<String, String> q, String name) {
        if (present(q, name).isEmpty())
            throw new Fail(400, "empty parameter " + name);
        return q.get(name);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Writes maps, lists, strings, numbers, booleans and null as JSON; a string starting with
     * "/static/" is a file of this server and gets its address in front.
     */
    static void write(StringBuilder out, Object v, String host) {
        if (v instanceof String s) {
            if (s.startsWith("/static/"))
                s = host + s;
            out.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\')
                    out.append('\\').append(c);
                else if (c < 0x20)
                    out.append(String.format("\\u%04x", (int) c));
                else
                    out.append(c);
            }
            out.append('"');
        } else if (v instanceof Map<?, ?> m) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                out.append(sep);
                write(out, String.valueOf(e.getKey()), "");
                out.append(':');
                write(out, e.getValue(), host);
                sep = ",";
            }
            out.append('}');
        } else if (v instanceof Collection<?> list) {
            out.append('[');
            String sep = "";
            for (Object item : list) {
                out.append(sep);
                write(out, item, host);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append(v);
        }
    }

    /** Reads JSON text into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    static class JsonReader {
        final String s;
        int i;

        JsonReader(String s) {
            this.s = s;
        }

        char peek() {
            while (Character.isWhitespace(s.charAt(i)))
                i++;
            return s.charAt(i);
        }

        boolean more(char close) {
            char c = peek();
            i++;
            if (c == ',' || c == close)
                return c == ',';
            throw new IllegalArgumentException("expected , or " + close + " at " + (i - 1));
        }

        Object value() {
            char c = peek();
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (peek() == '}' && i++ > 0)
                    return m;
                do {
                    String key = (String) value();
                    if (peek() != ':')
                        throw new IllegalArgumentException("expected : at " + i);
                    i++;
                    m.put(key, value());
                } while (more('}'));
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> list = new ArrayList<>();
                if (peek() == ']' && i++ > 0)
                    return list;
                do
                    list.add(value());
                while (more(']'));
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c))
                    if (c == '\\') {
                        c = s.charAt(i++);
                        c = switch (c) {
                            case 'n' -> '\n';
                            case 't' -> '\t';
                            case 'r' -> '\r';
                            case 'b' -> '\b';
                            case 'f' -> '\f';
                            case 'u' -> (char) Integer.parseInt(s.substring(i, i += 4), 16);
                            default -> c;
                        };
                    }
                return b.toString();
            }
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
                i++;
            if (start == i)
                throw new IllegalArgumentException("unexpected " + c + " at " + i);
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }
    }
}
