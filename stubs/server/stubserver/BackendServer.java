// Stands in for the app's backend server (FHADMINS/ paths): a small HTTP server on 127.0.0.1 with
// in-memory state seeded from seed.json. A plain socket server, because the app sends raw JSON
// ({ } |) in its query strings, which com.sun.net.httpserver rejects with 400.
package stubserver;

import com.google.gson.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

/**
 * Serves the FHADMINS/ calls from in-memory maps that are filled once from seed.json, so every new
 * user, cart line, order and used coupon lasts only as long as the process. Each connection gets
 * its own thread, but route() runs inside one lock, so replies are worked out one at a time.
 * Images are one-colour PNGs made from their names rather than stored pictures, and the two
 * payment routes build their answers locally, without asking WeChat Pay or Alipay for anything.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String id, nickname = "", sex = "0", level = "1", lang = "0", password = "";
        String lon = "", lat = "", city = "";
        boolean push = true;
        final Set<String> usedCoupons = new HashSet<>();
    }

    static class CartLine {
        String id, userId, shopId, orderId = "";
        int foodId, num, isCheck = 1, status = 1;
        double unit;
        List<String[]> props = new ArrayList<>();
    }

    static class OrderLine {
        int foodId, num;
        String name, img, classId, price, prop;
    }

    static class Order {
        String id, userId, shopId, time, payTime = "", recvTime = "", makeTime = "", takeTime = "",
                endTime = "", cost, couponCost = "0", couponId = "-1", note = "", code, deliver = "1", payType = "1";
        int status;
        final List<OrderLine> lines = new ArrayList<>();
    }

    private final ServerSocket mSocket;
    private final Map<String, JsonObject> mShops = new LinkedHashMap<>();
    private final List<JsonObject> mCategories = new ArrayList<>();
    private final Map<Integer, JsonObject> mProducts = new LinkedHashMap<>();
    private final List<JsonObject> mCoupons = new ArrayList<>();
    private final Set<String> mImages = new HashSet<>();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, String[]> mSmsCodes = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final List<CartLine> mCart = new ArrayList<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final Random mRandom = new Random();
    private int mSeq = 1000;
    private String mBase;
    private final java.util.concurrent.atomic.AtomicInteger mBusy = new java.util.concurrent.atomic.AtomicInteger();
    private volatile boolean mDown;

    private BackendServer(int port) throws IOException {
        loadSeed();
        mSocket = new ServerSocket();
        mSocket.setReuseAddress(true);
        mSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::acceptLoop, "backend-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/FHADMINS/";
    }

    /** The connections being served now. */
    public int busy() {
        return mBusy.get();
    }

    /** Takes the server down, so that each connection is closed unanswered, or brings it back up. */
    public void down(boolean down) {
        mDown = down;
    }

    /** The code last sent by "SMS" (the log) to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] c = mSmsCodes.get(phone);
        return c == null ? null : c[0];
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + server.baseUrl());
        Thread.sleep(Long.MAX_VALUE);
    }

    // seed

    private void loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/stubserver/seed.json"));
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) mShops.put(str(e, "shopId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("categories")) mCategories.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) mProducts.put(e.getAsJsonObject().get("foodsId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("coupons")) mCoupons.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            mUsers.put(u.id, u);
        }
        collectImages(seed);
    }

    /** The img/ paths that the seed names, the only ones served. */
    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectImages(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectImages(c);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("img/")) {
            mImages.add(e.getAsString());
        }
    }

    /** A 16x16 PNG of one colour that follows from the image's name, so that each picture has its own. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) im.setRGB(i % 16, i / 16, name.hashCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // HTTP

    private void acceptLoop() {
        while (!mSocket.isClosed()) {
            try {
                final Socket s = mSocket.accept();
                mBusy.incrementAndGet();
                Thread t = new Thread(() -> {
                    serve(s);
                    mBusy.decrementAndGet();
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            if (mDown) return;
            sock.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
            String target = line.substring(sp + 1, end > sp ? end : line.length());
            String path = target, raw = "";
            int qm = target.indexOf('?');
            if (qm >= 0) {
                path = target.substring(0, qm);
                raw = target.substring(qm + 1);
            }
            int len = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] body = new byte[len];
            for (int n = 0; n < len; ) {
                int r = in.read(body, n, len - n);
                if (r < 0) break;
                n += r;
            }
            if (len > 0) raw = raw.isEmpty() ? new String(body, StandardCharsets.ISO_8859_1)
                    : raw + "&" + new String(body, StandardCharsets.ISO_8859_1);
            if (path.startsWith("/FHADMINS")) path = path.substring("/FHADMINS".length());
            while (path.startsWith("/")) path = path.substring(1);

            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            // images, and the image hosts the app names, which reach this server as their http proxy
            if (path.startsWith("img/") && !mImages.contains(path)) {
                code = 404;
                out = GSON.toJson(fail("no such image: " + path)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("img/") || target.startsWith("http://")) {
                type = "image/png";
                out = png(path.startsWith("img/") ? path : target);
            } else {
                Object reply;
                synchronized (this) {
                    String host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + getPort();
                    mBase = "http://" + host + "/FHADMINS/";
                    reply = route(path, raw, headers);
                }
                if (reply == null) {
                    code = 404;
                    reply = fail("no such path: " + path);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            System.err.println("[backend] " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        if (c < 0 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Lenient form decoding: valid %XX and + are decoded, anything else is kept, then read as UTF-8. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
                i += 2;
            } else {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.putIfAbsent(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
        return q;
    }

    /** The bean= JSON; a raw '&' inside it (e.g. in a note) split it, so longer spans are tried too. */
    static JsonElement bean(String raw) {
        int at = raw.startsWith("bean=") ? 0 : raw.indexOf("&bean=") + 1;
        if (at <= 0 && !raw.startsWith("bean=")) return null;
        for (int end = raw.indexOf('&', at); ; end = raw.indexOf('&', end + 1)) {
            String part = end < 0 ? raw.substring(at + 5) : raw.substring(at + 5, end);
            try {
                JsonElement e = JsonParser.parseString(decode(part));
                if (e.isJsonObject() || e.isJsonArray()) return e;
            } catch (Exception ignored) {
            }
            if (end < 0) return null;
        }
    }

    // routes

    private Object route(String path, String raw, Map<String, String> headers) {
        Map<String, String> q = query(raw);
        switch (path) {
            case "smsmobile/requestCode": return requestCode(q);
            case "smsmobile/c_register": return register(q);
            case "hyper/req_personal": {
                User u = mUsers.get(p(q, "userId"));
                return u == null ? fail("no such user") : ok("userContent", profile(u));
            }
            case "hyper/c_wxLogin": return wxLogin(q);
            case "appuser/login": return radarLogin(q, headers);
            case "hyper/updateNickname":
            case "hyper/updateGender":
            case "hyper/setLang": return updateUser(path, q);
            case "weixin/findFullLocation": return findShops(q);
            case "weixin/requestShopInfo": return shopInfo(q);
            case "weixin/getAllProduct": return allProducts(q);
            case "weixin/getProductById": return productById(q);
            case "weixin/addToCart": return addToCart(bean(raw));
            case "weixin/getCartListLite": return cartLite(q);
            case "weixin/getCartList": return cartArray(p(q, "userId"));
            case "weixin/updateCartChecked": return cartChecked(q);
            case "weixin/updateCart":
            case "weixin/removeCart": return changeCart(path, q);
            case "weixin/finishOrderCart": return finishCart(q);
            case "hyper/requestMyCoupon": return myCoupons(q);
            case "hyper/bindCouponMinus": return couponMinus(q, bean(raw));
            case "weixin/writeOrder": return writeOrder(bean(raw));
            case "weixin/writeProductOrder": return writeLines(q, bean(raw));
            case "weixin/getAllOrderV2": return allOrders(q);
            case "weixin/findByOrderId": return orderHeader(q);
            case "weixin/findOrder": return orderLines(q);
            case "weixin/actualPayOrder": return actualPay(q);
            case "weixin/updatePayType": {
                Order o = mOrders.get(p(q, "orderId"));
                if (o == null) return fail("no such order");
                o.payType = p(q, "payType");
                return ok();
            }
            case "weixin/clientPay": return wxPrepay(q);
            case "weixin/alipay_rebuild": return alipayString(q);
            default: return null;
        }
    }

    // users

    private Object requestCode(Map<String, String> q) {
        String phone = p(q, "userId");
        if (phone.length() < 7) return fail("bad phone");
        String code = String.format("%04d", mRandom.nextInt(10000));
        String codeTime = String.valueOf(System.currentTimeMillis());
        mSmsCodes.put(phone, new String[]{code, codeTime, ""});
        System.out.println("[backend] SMS to " + phone + ": code " + code);
        return ok("codeTime", codeTime);
    }

    private Object register(Map<String, String> q) {
        String phone = p(q, "userId"), codeTime = p(q, "codeTime");
        String[] sent = mSmsCodes.get(phone);
        if (sent == null || !sent[2].isEmpty() || !sent[0].equals(p(q, "code"))
                || System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60 * 1000L
                || !(codeTime.isEmpty() || codeTime.equals("null") || codeTime.equals(sent[1]))) {
            return fail("验证码错误");
        }
        sent[2] = "used";
        User u = user(phone);
        if (known(p(q, "longitude"))) u.lon = p(q, "longitude");
        if (known(p(q, "latitude"))) u.lat = p(q, "latitude");
        if (known(p(q, "city"))) u.city = p(q, "city");
        return ok("userContent", profile(u));
    }

    private Object wxLogin(Map<String, String> q) {
        // Without WeChat to ask, the auth code itself stands for the WeChat account.
        String code = p(q, "code");
        if (code.isEmpty()) return fail("no code");
        String id = "10" + String.format("%09d", Math.abs((long) code.hashCode()) % 1000000000L);
        return ok("userContent", profile(user(id)));
    }

    private Object radarLogin(Map<String, String> q, Map<String, String> headers) {
        User u = null;
        String token = "";
        if (!p(q, "DELIVERID").isEmpty()) {
            User c = mUsers.get(p(q, "DELIVERID"));
            if (c != null && !c.password.isEmpty() && c.password.equals(p(q, "PASSWORD"))) {
                u = c;
                token = UUID.randomUUID().toString().replace("-", "");
                mTokens.put(token, u.id);
            }
        } else {
            String t = p(q, "TOKEN").isEmpty() ? p(q, "token") : p(q, "TOKEN");
            if (t.isEmpty() && headers.containsKey("token")) t = headers.get("token");
            if (mTokens.containsKey(t)) {
                u = mUsers.get(mTokens.get(t));
                token = t;
            }
        }
        if (u == null) {
            return map("success", false, "statusCode", 401, "message",
                    map("msg", "用户名或密码错误", "status", "FAILED", "values", map("token", "")));
        }
        Map<String, Object> customer = map("userId", u.id, "nickname", u.nickname, "user_img", "",
                "user_email", "", "ms_num", "", "age", "", "gender", u.sex);
        Map<String, Object> values = new LinkedHashMap<>(customer);
        values.put("token", token);
        values.put("level", (int) num(u.level));
        return map("success", true, "statusCode", 200, "message",
                map("msg", "ok", "status", "SUCCESS", "values", values, "customer", customer));
    }

    private Object updateUser(String path, Map<String, String> q) {
        if (q.containsKey("GENDER")) {
            // the radar gender call (USER_ID, GENDER, TOKEN), answered in its nested envelope
            User r = mUsers.get(p(q, "USER_ID"));
            boolean ok = r != null && r.id.equals(mTokens.get(p(q, "TOKEN"))) && p(q, "GENDER").matches("[012]");
            if (ok) r.sex = p(q, "GENDER");
            return map("message", map("success", ok, "statusCode", ok ? 200 : 401,
                    "message", map("msg", "", "status", ok ? "SUCCESS" : "FAILED")));
        }
        User u = mUsers.get(p(q, "userId"));
        if (u == null) return fail("no such user");
        if (path.endsWith("updateNickname")) {
            u.nickname = p(q, "nickname");
        } else if (path.endsWith("updateGender")) {
            if (!p(q, "gender").matches("[012]")) return fail("bad gender");
            u.sex = p(q, "gender");
        } else {
            String lang = p(q, "lang");
            if (lang.equals("true") || lang.equals("false")) u.push = lang.equals("true");
            else if (lang.matches("[012]")) u.lang = lang;
            else return fail("bad lang");
        }
        return ok();
    }

    private User user(String id) {
        User u = mUsers.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.nickname = "用户" + id.substring(Math.max(0, id.length() - 4));
            mUsers.put(id, u);
        }
        return u;
    }

    private Map<String, Object> profile(User u) {
        return map("userId", u.id, "sex", u.sex, "nickname", u.nickname, "level", u.level,
                "coupon_numb", String.valueOf(coupons(u, true).size()));
    }

    // shops and products

    private Object findShops(Map<String, String> q) {
        String city = p(q, "cityName");
        List<Object> list = new ArrayList<>();
        for (JsonObject s : mShops.values()) {
            if (!city.isEmpty() && !city.equals(str(s, "city"))) continue;
            JsonObject c = s.deepCopy();
            c.addProperty("banner", img(str(s, "banner")));
            list.add(c);
        }
        return ok("shopContent", map("shopContentInHouse", list));
    }

    private Object shopInfo(Map<String, String> q) {
        JsonObject s = mShops.get(p(q, "shopId"));
        if (s == null) return fail("no such shop");
        return ok("orderContent", map("shopId", str(s, "shopId"), "shopName", str(s, "textShopName"),
                "shopDistance", "0", "shopRuntimeStart", str(s, "textShopRuntimeStart"),
                "shopRuntimeEnd", str(s, "textShopRuntimeEnd"), "shopBanner", img(str(s, "banner")),
                "shopStatus", str(s, "textShopStatus"), "shopLongtitude", str(s, "textShopLong"),
                "shopLatitude", str(s, "textShopLat"), "shopAddress", str(s, "textShopAddress")));
    }

    private Object allProducts(Map<String, String> q) {
        String shopId = p(q, "shopId");
        if (!mShops.containsKey(shopId)) return fail("no such shop");
        List<Object> menu = new ArrayList<>();
        for (JsonObject c : mCategories) {
            if (!shopId.equals(str(c, "shopId"))) continue;
            JsonArray items = new JsonArray();
            for (JsonObject pr : mProducts.values()) {
                if (!str(pr, "foodsGoodsId").equals(str(c, "foodsGoodsId"))) continue;
                JsonObject item = pr.deepCopy();
                item.remove("foodProperty");
                item.addProperty("foodsImg", img(str(pr, "foodsImg")));
                item.addProperty("foodsBanner", img(str(pr, "foodsBanner")));
                items.add(item);
            }
            if (items.size() == 0) continue;
            JsonObject cat = c.deepCopy();
            cat.add("foodsItem", items);
            menu.add(cat);
        }
        return ok("menu", menu);
    }

    private Object productById(Map<String, String> q) {
        JsonObject pr = mProducts.get((int) num(p(q, "proId")));
        if (pr == null) return fail("no such product");
        // a product without options answers without an option list
        JsonElement props = pr.get("foodProperty");
        return ok("cartContent", map("foodId", pr.get("foodsId").getAsInt(), "foodName", str(pr, "foodsName"),
                "foodPrice", str(pr, "foodsPrice"), "foodImg", img(str(pr, "foodsImg")), "foodProperty", props));
    }

    /** The price of the option item called name, or -1 when the product has no such item. */
    private static int optionPrice(JsonObject pr, String name) {
        if (!pr.has("foodProperty")) return -1;
        for (JsonElement g : pr.getAsJsonArray("foodProperty")) {
            JsonArray items = g.getAsJsonObject().getAsJsonArray("propertyItem");
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getAsString().equals(name)) {
                    return g.getAsJsonObject().getAsJsonArray("propertyPrice").get(i).getAsInt();
                }
            }
        }
        return -1;
    }

    // cart

    private Object addToCart(JsonElement b) {
        if (b == null || !b.isJsonObject()) return map("total", 0, "status", "fail", "msg", "bad bean");
        User u = mUsers.get(str(b, "userId"));
        JsonObject pr = mProducts.get((int) num(str(b, "proId")));
        if (u == null || pr == null) return map("total", 0, "status", "fail", "msg", "no such user or product");
        int n = Math.max(1, (int) num(str(b, "num")));
        CartLine add = new CartLine();
        add.unit = num(str(pr, "foodsPrice"));
        JsonElement sel = b.getAsJsonObject().get("property");
        if (sel != null && sel.isJsonArray()) {
            for (JsonElement e : sel.getAsJsonArray()) {
                int price = optionPrice(pr, str(e, "name"));
                if (price < 0) continue;
                add.props.add(new String[]{str(e, "name"), String.valueOf(price)});
                add.unit += price;
            }
        }
        add.foodId = pr.get("foodsId").getAsInt();
        for (CartLine l : mCart) {
            if (l.status == 1 && l.userId.equals(u.id) && l.foodId == add.foodId && propText(l).equals(propText(add))) {
                l.num += n;
                return cartReply(u.id);
            }
        }
        add.id = String.valueOf(++mSeq);
        add.userId = u.id;
        add.shopId = str(pr, "shopId");
        add.num = n;
        mCart.add(add);
        return cartReply(u.id);
    }

    private Object cartLite(Map<String, String> q) {
        int status = q.containsKey("status") ? (int) num(p(q, "status")) : 1;
        List<Object> list = new ArrayList<>();
        for (CartLine l : mCart) {
            if (l.userId.equals(p(q, "userId")) && l.status == status && (status != 1 || l.isCheck == 1)) {
                list.add(cartFood(l, true));
            }
        }
        return ok("cartContent", list);
    }

    private Object cartChecked(Map<String, String> q) {
        String userId = p(q, "userId"), cartId = p(q, "cartId"), shopId = p(q, "shopId");
        int checked = num(p(q, "checked")) != 0 ? 1 : 0;
        for (CartLine l : mCart) {
            if (l.status != 1 || !l.userId.equals(userId)) continue;
            boolean hit = !cartId.isEmpty() && !cartId.equals("-1") ? l.id.equals(cartId)
                    : !shopId.isEmpty() ? l.shopId.equals(shopId) : String.valueOf(l.foodId).equals(p(q, "proId"));
            if (hit) l.isCheck = checked;
        }
        return cartArray(userId);
    }

    private Object changeCart(String path, Map<String, String> q) {
        CartLine l = line(p(q, "cartId"));
        if (l == null || l.status != 1) return map("total", 0, "status", "fail", "msg", "no such cart line");
        int n = (int) num(p(q, "num"));
        if (path.endsWith("removeCart") || n <= 0) mCart.remove(l);
        else l.num = n;
        return cartReply(l.userId);
    }

    private Object finishCart(Map<String, String> q) {
        CartLine l = line(p(q, "cartId"));
        if (l == null) return fail("no such cart line");
        l.status = q.containsKey("status") ? (int) num(p(q, "status")) : 2;
        l.orderId = p(q, "orderId");
        return ok("payContent", "ok");
    }

    private CartLine line(String id) {
        for (CartLine l : mCart) if (l.id.equals(id)) return l;
        return null;
    }

    private Map<String, Object> cartReply(String userId) {
        int total = 0;
        for (CartLine l : mCart) if (l.status == 1 && l.userId.equals(userId)) total += l.num;
        return map("total", total, "status", "success", "cartContent", cartArray(userId));
    }

    /** The user's active lines grouped by shop. */
    private List<Object> cartArray(String userId) {
        Map<String, List<Object>> foods = new LinkedHashMap<>();
        Map<String, Boolean> all = new HashMap<>();
        for (CartLine l : mCart) {
            if (l.status != 1 || !l.userId.equals(userId)) continue;
            foods.computeIfAbsent(l.shopId, k -> new ArrayList<>()).add(cartFood(l, false));
            all.put(l.shopId, all.getOrDefault(l.shopId, true) && l.isCheck == 1);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : foods.entrySet()) {
            JsonObject s = mShops.get(e.getKey());
            out.add(map("shopId", e.getKey(), "shopName", str(s, "textShopName"), "shopBrand", str(s, "brand"),
                    "shopStatus", (int) num(str(s, "textShopStatus")), "shopCheckAll", all.get(e.getKey()) ? 1 : 0,
                    "shopFoods", e.getValue()));
        }
        return out;
    }

    private Map<String, Object> cartFood(CartLine l, boolean full) {
        JsonObject pr = mProducts.get(l.foodId);
        Map<String, Object> m = map("foodCartId", l.id, "foodId", String.valueOf(l.foodId),
                "foodClassId", str(pr, "foodsGoodsId"), "foodShopId", l.shopId, "foodName", str(pr, "foodsName"),
                "foodSrc", img(str(pr, "foodsImg")), "foodNum", l.num, "foodsPrice", fmt(l.unit),
                "foodProperty", propText(l), "isCheck", l.isCheck);
        if (full) {
            List<Object> props = new ArrayList<>();
            for (String[] o : l.props) props.add(map("name", o[0], "price", o[1]));
            m.put("foodFullProperty", props);
        }
        return m;
    }

    private static String propText(CartLine l) {
        StringBuilder b = new StringBuilder();
        for (String[] o : l.props) b.append(b.length() > 0 ? " " : "").append(o[0]);
        return b.toString();
    }

    // coupons

    /** The user's coupons that are valid (unused, within their dates), or the others. */
    private List<Object> coupons(User u, boolean valid) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Object> list = new ArrayList<>();
        for (JsonObject c : mCoupons) {
            boolean used = u.usedCoupons.contains(str(c, "couponId"));
            boolean outOfDate = today.compareTo(str(c, "couponIssueDate")) < 0
                    || today.compareTo(str(c, "couponEndDate")) > 0;
            if (valid != (!used && !outOfDate)) continue;
            JsonObject o = c.deepCopy();
            o.addProperty("couponStatusId", used ? 1 : outOfDate ? 2 : 0);
            o.addProperty("couponBrandLogo", img(str(c, "couponBrandLogo")));
            list.add(o);
        }
        return list;
    }

    private Object myCoupons(Map<String, String> q) {
        User u = mUsers.get(p(q, "userId"));
        List<Object> valid = u == null ? new ArrayList<>() : coupons(u, true);
        List<Object> invalid = u == null ? new ArrayList<>() : coupons(u, false);
        List<Object> content = new ArrayList<>();
        // an empty list is left out of the reply (a null is not written)
        content.add(map("validCoupons", valid.isEmpty() ? null : valid,
                "invalidCoupons", invalid.isEmpty() ? null : invalid));
        return map("code", 200, "data", map("couponContent", content));
    }

    private Object couponMinus(Map<String, String> q, JsonElement b) {
        User u = mUsers.get(p(q, "userId"));
        double total = 0;
        if (b != null && b.isJsonArray()) for (JsonElement e : b.getAsJsonArray()) total += num(str(e, "price"));
        JsonObject best = null;
        if (u != null) {
            for (Object o : coupons(u, true)) {
                JsonObject c = (JsonObject) o;
                String brand = str(c, "couponBrandId");
                if (!brand.equals("0") && !brand.equals(p(q, "shopId"))) continue;
                if (total < num(str(c, "couponMeetPrice"))) continue;
                if (best == null || num(str(c, "couponCutPrice")) > num(str(best, "couponCutPrice"))) best = c;
            }
        }
        double cut = best == null ? 0 : Math.min(total, num(str(best, "couponCutPrice")));
        return map("code", 200, "data", map("bfStatus", "fail", "couponStatus", best == null ? "fail" : "success",
                "couponContent", map("num", best == null ? 0 : 1, "couponCost", fmt(cut), "minus", fmt(total - cut),
                        "totalPrice", fmt(total), "couponId", best == null ? "-1" : str(best, "couponId"))));
    }

    private JsonObject validCoupon(User u, String id) {
        for (Object o : coupons(u, true)) if (str(o, "couponId").equals(id)) return (JsonObject) o;
        return null;
    }

    // orders

    private Object writeOrder(JsonElement b) {
        if (b == null || !b.isJsonObject()) return fail("bad bean");
        User u = mUsers.get(str(b, "userId"));
        JsonObject shop = mShops.get(str(b, "shopId"));
        if (u == null || shop == null) return fail("no such user or shop");
        Order o = new Order();
        String couponId = str(b, "couponId");
        if (!couponId.isEmpty() && !couponId.equals("-1")) {
            JsonObject c = validCoupon(u, couponId);
            if (c == null) return fail("优惠券不可用");
            u.usedCoupons.add(couponId);
            o.couponId = couponId;
            o.couponCost = fmt(num(str(c, "couponCutPrice")));
        }
        int seq = ++mSeq;
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq % 10000);
        o.userId = u.id;
        o.shopId = str(b, "shopId");
        o.time = now();
        o.cost = fmt(num(str(b, "price")));
        o.note = str(b, "note");
        o.payType = str(b, "pay_type");
        o.deliver = str(b, "deviler").isEmpty() ? "1" : str(b, "deviler");
        o.code = "A" + String.format("%03d", seq % 1000);
        mOrders.put(o.id, o);
        return ok("orderContent", map("orderId", o.id, "pay", o.cost, "time", o.time));
    }

    private Object writeLines(Map<String, String> q, JsonElement b) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null || b == null || !b.isJsonArray()) return fail("no such order or bad bean");
        for (JsonElement e : b.getAsJsonArray()) {
            JsonObject pr = mProducts.get((int) num(str(e, "foodId")));
            if (pr == null) continue;
            OrderLine l = new OrderLine();
            l.foodId = pr.get("foodsId").getAsInt();
            l.name = str(pr, "foodsName");
            l.img = str(pr, "foodsImg");
            l.classId = str(pr, "foodsGoodsId");
            l.price = fmt(num(str(e, "foodsPrice")));
            l.num = (int) num(str(e, "foodNum"));
            StringBuilder prop = new StringBuilder();
            JsonElement props = e.getAsJsonObject().get("foodFullProperty");
            if (props != null && props.isJsonArray()) {
                for (JsonElement x : props.getAsJsonArray()) prop.append(prop.length() > 0 ? " " : "").append(str(x, "name"));
            }
            l.prop = prop.toString();
            o.lines.add(l);
        }
        return ok("payContent", "ok");
    }

    private Object allOrders(Map<String, String> q) {
        List<Order> mine = new ArrayList<>();
        for (Order o : mOrders.values()) if (o.userId.equals(p(q, "userId"))) mine.add(0, o);
        List<Object> list = new ArrayList<>();
        for (Order o : mine) {
            JsonObject shop = mShops.get(o.shopId);
            List<Object> menu = new ArrayList<>();
            for (OrderLine l : o.lines) {
                menu.add(map("img_src", img(l.img), "name", l.name, "price", l.price, "numb", String.valueOf(l.num),
                        "property", l.prop));
            }
            list.add(map("orderId", o.id, "tel", o.userId, "order_time", o.time, "pay_time", o.payTime,
                    "recv_time", o.recvTime, "make_complete_time", o.makeTime, "take_time", o.takeTime,
                    "deli_recv_time", "", "deli_reach_time", "", "end_time", o.endTime, "cost", o.cost,
                    "addr_name", "", "user_name", o.userId, "user_addr", "", "order_status", String.valueOf(o.status),
                    "shop_name", str(shop, "textShopName"), "code", o.code, "pickup", o.deliver, "order_note", o.note,
                    "shop_tel", str(shop, "tel"), "coupon_cost", o.couponCost, "thumb_tel", "",
                    "deliver_status", "0", "is_print", "0", "menu", menu));
        }
        return ok("orderContent", list);
    }

    private Object orderHeader(Map<String, String> q) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null) return fail("no such order");
        JsonObject shop = mShops.get(o.shopId);
        return ok("orderContent", map("orderId", o.id, "orderTime", o.time, "orderEndtime", o.endTime,
                "orderDeliReciTime", "", "orderReciveTime", o.recvTime, "orderPayTime", o.payTime,
                "orderTakeCode", o.code, "userName", o.userId, "orderCouponCost", o.couponCost, "userTel", o.userId,
                "orderNote", o.note, "foodPriceSum", o.cost, "orderDeliveStatus", "0",
                "orderStatus", String.valueOf(o.status), "deliver", o.deliver, "shopName", str(shop, "textShopName"),
                "shopAddress", str(shop, "textShopAddress")));
    }

    private Object orderLines(Map<String, String> q) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null) return fail("no such order");
        List<Object> list = new ArrayList<>();
        for (OrderLine l : o.lines) {
            list.add(map("foodId", String.valueOf(l.foodId), "foodName", l.name, "foodNum", l.num,
                    "foodSrc", img(l.img), "foodClassId", l.classId, "foodsPrice", l.price, "isCheck", true,
                    "foodProperty", l.prop));
        }
        return ok("orderContent", list);
    }

    /** 1 pays an unpaid order, 5 cancels it (freeing its coupon), 2-4 are the shop's later steps. */
    private Object actualPay(Map<String, String> q) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null) return fail("no such order");
        int st = (int) num(p(q, "status"));
        String t = now();
        if (st == 1 && o.status == 0) {
            o.status = 1;
            o.payTime = t;
        } else if (st == 5 && o.status == 0) {
            o.status = 5;
            mUsers.get(o.userId).usedCoupons.remove(o.couponId);
        } else if (st >= 2 && st <= 4 && o.status >= 1 && o.status < st) {
            o.status = st;
            if (o.recvTime.isEmpty()) o.recvTime = t;
            if (st >= 3 && o.makeTime.isEmpty()) o.makeTime = t;
            if (st == 4) o.takeTime = o.endTime = t;
        }
        return ok();
    }

    // payment: answers only, nothing is marked paid here

    private Object wxPrepay(Map<String, String> q) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null || o.status != 0) return map("code", 1, "msg", "订单不可支付");
        // The prepayId here is made from the order id and a random nonce instead of being issued
        // by WeChat Pay's unified-order API. The paySign is an uppercase MD5 of four fields with
        // no merchant key, whereas a WeChat Pay app signature also covers appid, partnerid and
        // package and includes the merchant key, so WeChat would not accept this one.
        String nonce = Long.toHexString(mRandom.nextLong());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.id + nonce.substring(0, 6);
        String fee = String.valueOf(Math.round(num(o.cost) * 100));
        return map("code", 0, "data", map("appid", "wx0000000000000000", "mchId", "1900000000",
                "prepayId", prepay, "nonceStr", nonce, "timeStamp", ts,
                "paySign", md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + ts + "&total_fee=" + fee),
                "out_trade_no", o.id, "total_fee", fee));
    }

    private Object alipayString(Map<String, String> q) {
        Order o = mOrders.get(p(q, "orderId"));
        if (o == null || o.status != 0) return fail("订单不可支付");
        String biz = GSON.toJson(map("out_trade_no", o.id, "total_amount", o.cost, "subject", "订单" + o.id,
                "product_code", "QUICK_MSECURITY_PAY"));
        // sign_type says RSA2, but the sign appended below is an MD5 hex digest of the already
        // URL-encoded string, not the Base64 SHA256withRSA signature over the unencoded parameters
        // that Alipay checks, so the Alipay client would reject it.
        String s = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
        return ok("payContent", s + "&sign=" + md5(s));
    }

    // helpers

    private String img(String rel) {
        return mBase + rel;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("status", "success");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("status", "fail", "msg", msg);
    }

    private static String p(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    private static boolean known(String v) {
        return !v.isEmpty() && !v.equals("null");
    }

    /** A JSON member as text ("" when absent or null). */
    private static String str(Object o, String k) {
        JsonElement e = o instanceof JsonElement && ((JsonElement) o).isJsonObject()
                ? ((JsonElement) o).getAsJsonObject().get(k) : null;
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
