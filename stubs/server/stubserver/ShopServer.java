/*
 * Serves every path from one handler that routes on the path without its leading slash: image and
 * file paths go by prefix, every other path goes to answer with the URL-encoded form body, and a
 * RuntimeException on any path becomes a 500 carrying the exception text. The seed is read once
 * per server with each {base} replaced by the bound address, so URLs in it point back here even
 * when port 0 was asked for. Logins, orders and ready batches live only in memory: user/login keys
 * a random token to the phone, trader/buy with type=order appends an order numbered from the order
 * count (the first is SJ100001), and traderscore/export marks a batch ready in the seed, so later
 * lists and downloads offer its file.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop app's server, which can't be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) that answers every request the app makes, computed from the
 * seed data in seed.json beside it and from the request. POST /module/action takes a form and
 * answers {"code":..,"data":..} or {"code":..,"msg":..}; GET /img/RRGGBB.png draws a solid
 * picture of that colour and GET /files/BATCH.xlsx writes that batch's rows with Apache POI.
 */
public class ShopServer {
    private final JsonObject seed;
    private final String base;
    private final HttpServer http;
    //token -> 手机号
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = ShopServer.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        http.createContext("/", this::handle);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("shop server stand-in on " + server.base);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", png(path.substring(4, path.length() - 4)));
            } else if (path.startsWith("files/")) {
                JsonObject batch = batch(path.substring(6, path.length() - 5));
                if (batch == null || !batch.get("ready").getAsBoolean()) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", xlsx(batch));
                }
            } else {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", answer(path, form).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        String user = form.get("token") == null ? null : tokens.get(form.get("token"));
        switch (path) {
            case "trader/cate":
                return ok(seed.get("categories"));
            case "trader/list": {
                JsonArray shops = new JsonArray();
                for (JsonElement shop : seed.getAsJsonArray("shops")) {
                    if (shop.getAsJsonObject().get("cid").getAsString().equals(form.get("cid"))) {
                        shops.add(shop);
                    }
                }
                return ok(shops);
            }
            case "trader/detail": {
                JsonObject shop = shop(form.get("phone"));
                return shop == null ? fail(404, "商家不存在") : ok(shop);
            }
            case "user/login":
                for (JsonElement u : seed.getAsJsonArray("users")) {
                    JsonObject known = u.getAsJsonObject();
                    if (known.get("phone").getAsString().equals(form.get("phone"))
                            && known.get("password").getAsString().equals(form.get("password"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, form.get("phone"));
                        JsonObject data = new JsonObject();
                        data.addProperty("token", token);
                        return ok(data);
                    }
                }
                return fail(401, "手机号或密码错误");
            case "trader/buy":
                return buy(user, form);
            case "user/address":
                return user == null ? fail(401, "请先登录") : ok(seed.get("addresses"));
            case "trader/orders": {
                if (user == null) {
                    return fail(401, "请先登录");
                }
                JsonArray mine = new JsonArray();
                for (JsonObject order : orders) {
                    if (order.get("user").getAsString().equals(user)) {
                        mine.add(order);
                    }
                }
                JsonObject page = new JsonObject();
                page.add("data", mine);
                return ok(page);
            }
            case "traderscore/exportlist": {
                int page = Integer.parseInt(form.get("page"));
                int size = Integer.parseInt(form.get("pagesize"));
                JsonArray batches = seed.getAsJsonArray("batches");
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(batches.size(), page * size); i++) {
                    JsonObject batch = batches.get(i).getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("batch_num", batch.get("batch_num").getAsString());
                    row.addProperty("download_url", batch.get("ready").getAsBoolean() ? fileUrl(batch) : "");
                    rows.add(row);
                }
                return ok(rows);
            }
            case "traderscore/export": {
                JsonObject batch = batch(form.get("batch"));
                if (batch == null) {
                    return fail(404, "批次不存在");
                }
                batch.addProperty("ready", true);
                return ok(new Gson().toJsonTree(fileUrl(batch)));
            }
            default:
                return fail(404, "unknown request " + path);
        }
    }

    /**
     * type=price 计算金额；type=order 另需登录，保存订单并返回给支付宝的订单串
     */
    private JsonObject buy(String user, Map<String, String> form) {
        JsonObject product = JsonParser.parseString(form.get("product")).getAsJsonObject();
        JsonObject shop = shop(product.get("trader_phone").getAsString());
        if (shop == null) {
            return fail(404, "商家不存在");
        }
        if ("order".equals(form.get("type")) && user == null) {
            return fail(401, "请先登录");
        }
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement item : product.getAsJsonArray("good")) {
            String id = item.getAsJsonObject().get("id").getAsString();
            int number = Integer.parseInt(item.getAsJsonObject().get("number").getAsString());
            JsonObject good = find(shop.getAsJsonArray("good"), "gid", id);
            if (good == null || number <= 0) {
                return fail(400, "商品不能购买：" + id);
            }
            BigDecimal price = good.get("gprice").getAsBigDecimal();
            amount = amount.add(price.multiply(BigDecimal.valueOf(number)));
            JsonObject line = new JsonObject();
            line.addProperty("pro_title", good.get("gtitle").getAsString());
            line.addProperty("pro_price", money(price));
            line.addProperty("pro_pic", good.get("gpic").getAsString());
            line.addProperty("pro_number", String.valueOf(number));
            lines.add(line);
        }
        if (lines.size() == 0) {
            return fail(400, "购物车是空的");
        }
        BigDecimal reduce = BigDecimal.ZERO;
        String title = "不使用优惠券";
        for (JsonElement used : product.getAsJsonArray("conpon")) {
            JsonObject coupon = find(shop.getAsJsonArray("conpon"), "qid", used.getAsJsonObject().get("qid").getAsString());
            if (coupon == null || amount.compareTo(coupon.get("qdiscount").getAsBigDecimal()) < 0) {
                return fail(400, "优惠券不可用");
            }
            reduce = coupon.get("reduce").getAsBigDecimal();
            title = coupon.get("title").getAsString();
        }
        BigDecimal pay = amount.subtract(reduce);
        if (!"order".equals(form.get("type"))) {
            JsonObject price = new JsonObject();
            price.addProperty("amount", money(amount));
            price.addProperty("paymoney", money(pay));
            price.addProperty("reduce", money(reduce));
            price.addProperty("title", title);
            return ok(price);
        }
        JsonObject order = new JsonObject();
        order.addProperty("user", user);
        order.addProperty("order_sn", "SJ" + (100001 + orders.size()));
        order.addProperty("trader_name", shop.get("name").getAsString());
        order.addProperty("paymoney", money(pay));
        for (String key : new String[]{"shopType", "shipping_name", "shipping_phone", "shipping_address"}) {
            order.addProperty(key, form.get(key));
        }
        order.add("goods", lines);
        orders.add(order);
        return ok(new Gson().toJsonTree("out_trade_no=" + order.get("order_sn").getAsString()
                + "&total_amount=" + money(pay) + "&subject=" + shop.get("name").getAsString()));
    }

    private JsonObject shop(String phone) {
        return find(seed.getAsJsonArray("shops"), "phone", phone);
    }

    private JsonObject batch(String batchNum) {
        return find(seed.getAsJsonArray("batches"), "batch_num", batchNum);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String fileUrl(JsonObject batch) {
        return base + "files/" + batch.get("batch_num").getAsString() + ".xlsx";
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    //批次的卡：卡号 批次号-序号，每张卡的积分
    private static byte[] xlsx(JsonObject batch) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet(batch.get("batch_num").getAsString());
            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("卡号");
            header.createCell(1).setCellValue("积分");
            for (int i = 1; i <= batch.get("count").getAsInt(); i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue(batch.get("batch_num").getAsString() + "-" + String.format("%03d", i));
                row.createCell(1).setCellValue(batch.get("score").getAsInt());
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    private static byte[] png(String hex) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
