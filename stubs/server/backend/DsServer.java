package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Stands in for the app's backend, which is not available. It answers the routes of
 * com.melritix.ds.net.UrlConstant under /app/ from the seed data in data.json (kept in memory for
 * the run, the file is never rewritten) and serves the placeholder images in img/ next to that file.
 * Replies are {"code":0,"msg":"","result":...}; errors are HTTP 400/404 with {"code":1,"msg":...};
 * order/isHas/{studentId} alone answers a bare 0 or 1.
 *
 * Run from the project's root, as the README does:
 *   CP=$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar
 *   mvn -q test-compile
 *   java -cp target/test-classes:$CP backend.DsServer [port, default 8080] [data file, default stubs/server/data.json]
 * then point the app at the printed address with -Dds.server=http://127.0.0.1:8080/app/ .
 * Tests call DsServer.start(0, "stubs/server/data.json") and stop() it afterwards.
 */
public class DsServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] TABLES = {"banners", "schools", "coaches", "students", "orders", "comments",
            "feedbacks", "reports"};
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File file;
    private final JSONObject data;
    private final File imgDir;

    /** An answer with an HTTP error status and a message for the user. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private DsServer(int port, String dataFile) throws IOException {
        file = new File(dataFile);
        data = new JSONObject(true);
        reset();
        imgDir = new File(file.getAbsoluteFile().getParentFile(), "img");
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port (0 picks a free one) with the seed data of dataFile. */
    public static DsServer start(int port, String dataFile) {
        try {
            return new DsServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed data of the file, as at the start. */
    public void reset() throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        for (String table : TABLES) {
            if (seed.getJSONArray(table) == null) {
                seed.put(table, new JSONArray());
            }
        }
        synchronized (data) {
            data.clear();
            data.putAll(seed);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app takes as ds.server. */
    public String base() {
        return "http://127.0.0.1:" + getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live rows of a table: banners, schools, coaches, students, orders, comments, feedbacks, reports. */
    public JSONArray table(String name) {
        JSONArray rows = data.getJSONArray(name);
        if (rows == null) {
            throw new IllegalArgumentException("no table " + name);
        }
        return rows;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        DsServer server = start(port, dataFile);
        System.out.println(server.base());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/app/")) {
                throw new Fail(404, "接口不存在");
            }
            String route = path.substring("/app/".length());
            if (route.startsWith("img/")) {
                serveImage(ex, route.substring(4));
                return;
            }
            Map<String, String> p = params(ex);
            Object result;
            String json;
            synchronized (data) {
                result = route(route, p);
                json = JSON.toJSONString(result);
            }
            if (result instanceof Integer) { // order/isHas answers a bare 0 or 1
                send(ex, 200, json, JSON_TYPE);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/app/";
            send(ex, 200, obj("code", 0, "msg", "", "result", out(JSON.parse(json, Feature.OrderedField), base))
                    .toJSONString(), JSON_TYPE);
        } catch (Fail f) {
            send(ex, f.status, obj("code", 1, "msg", f.getMessage()).toJSONString(), JSON_TYPE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, obj("code", 1, "msg", "服务器错误").toJSONString(), JSON_TYPE);
        } finally {
            ex.close();
        }
    }

    private Object route(String route, Map<String, String> p) {
        String id;
        if (route.equals("banner")) {
            return table("banners");
        } else if (route.equals("driverSchools")) {
            return page(rows("schools"), p);
        } else if ((id = tail(route, "driverSchool/")) != null) {
            return need("schools", id, "驾校不存在");
        } else if (route.equals("coachs")) {
            return coaches(p);
        } else if ((id = tail(route, "coach/")) != null) {
            return coachOut(need("coaches", id, "教练不存在"), true);
        } else if (route.equals("comments")) {
            String schoolId = required(p, "driverSchoolId");
            need("schools", schoolId, "驾校不存在");
            return page(newestFirst(match(rows("comments"), "driverSchoolId", schoolId)), p);
        } else if ((id = tail(route, "comments/student/")) != null) {
            need("students", id, "学员不存在");
            return page(newestFirst(match(rows("comments"), "studentId", id)), p);
        } else if (route.equals("comment/create")) {
            return createComment(p);
        } else if ((id = tail(route, "comment/delete/")) != null) {
            JSONObject comment = need("comments", id, "评论不存在");
            table("comments").remove(comment);
            return comment;
        } else if (route.equals("login")) {
            return login(p);
        } else if (route.equals("student/update")) {
            return updateStudent(p);
        } else if ((id = tail(route, "student/")) != null) {
            return need("students", id, "学员不存在");
        } else if (route.equals("feedback")) {
            return store("feedbacks", "f", p, "反馈内容不能为空", "phone");
        } else if (route.equals("report")) {
            return store("reports", "r", p, "举报内容不能为空", "phone", "reportId", "reportName");
        } else if ((id = tail(route, "order/isHas/")) != null) {
            need("students", id, "学员不存在");
            boolean open = match(rows("orders"), "studentId", id).stream()
                    .anyMatch(o -> o.getIntValue("orderStatus") >= 0 && o.getIntValue("orderStatus") <= 6);
            return open ? 0 : 1;
        } else if (route.equals("order/create")) {
            return createOrder(p);
        } else if (route.equals("order/pay")) {
            JSONObject order = need("orders", required(p, "orderId"), "订单不存在");
            int payType = payType(p);
            check(order.getIntValue("orderStatus") == 0, "该订单不是待付款订单");
            order.put("payType", payType);
            order.put("payContent", payContent(order));
            return order;
        } else if ((id = tail(route, "order/cancel/")) != null) {
            JSONObject order = need("orders", id, "订单不存在");
            check(order.getIntValue("orderStatus") == 0, "只能取消未付款的订单");
            order.put("orderStatus", 8);
            return order;
        } else if ((id = tail(route, "orders/")) != null) {
            need("students", id, "学员不存在");
            return page(newestFirst(match(rows("orders"), "studentId", id)), p);
        }
        throw new Fail(404, "接口不存在");
    }

    private Object coaches(Map<String, String> p) {
        List<JSONObject> list = rows("coaches");
        String schoolId = p.get("driverSchoolId");
        if (schoolId != null) {
            need("schools", schoolId, "驾校不存在");
            list = match(list, "driverSchoolId", schoolId);
        }
        if (p.get("type") != null) {
            int type = intParam(p, "type", 0);
            check(type == 2 || type == 3, "科目类型错误");
            list = match(list, "type", String.valueOf(type));
        }
        return page(list.stream().map(c -> coachOut(c, false)).collect(Collectors.toList()), p);
    }

    /** A coach with ratingCount as the rounded mean of its comments, and those comments on detail. */
    private JSONObject coachOut(JSONObject coach, boolean withComments) {
        List<JSONObject> comments = newestFirst(match(rows("comments"), "coachId", coach.getString("id")));
        int sum = comments.stream().mapToInt(c -> c.getIntValue("ratingCount")).sum();
        JSONObject out = new JSONObject(true);
        out.putAll(coach);
        out.put("ratingCount", comments.isEmpty() ? 0 : (int) Math.round((double) sum / comments.size()));
        if (withComments) {
            out.put("comments", comments);
        }
        return out;
    }

    private JSONObject createComment(Map<String, String> p) {
        JSONObject coach = need("coaches", required(p, "coachId"), "教练不存在");
        JSONObject student = need("students", required(p, "studentId"), "学员不存在");
        String content = text(p, "content");
        check(!content.isEmpty(), "评论内容不能为空");
        int rating = intParam(p, "ratingCount", 0);
        check(rating >= 1 && rating <= 5, "评分须为1到5星");
        JSONObject c = obj("id", nextId("comments", "cm"), "coachId", coach.getString("id"),
                "coachName", coach.getString("name"), "studentId", student.getString("id"),
                "studentUsername", student.getString("username"), "studentIcon", student.getString("icon"),
                "driverSchoolId", coach.getString("driverSchoolId"), "outTradeNo", p.getOrDefault("outTradeNo", ""),
                "content", content, "ratingCount", rating, "anonymity", Boolean.parseBoolean(p.get("isAnonymity")),
                "timestamp", System.currentTimeMillis());
        table("comments").add(c);
        return c;
    }

    private JSONObject login(Map<String, String> p) {
        String phone = text(p, "phone");
        String password = p.getOrDefault("password", "");
        check(!phone.isEmpty() && !password.isEmpty(), "请输入手机号和密码");
        List<JSONObject> found = match(rows("students"), "phone", phone);
        if (found.isEmpty()) {
            throw new Fail(404, "该手机号尚未注册");
        }
        check(password.equals(found.get(0).getString("password")), "密码错误");
        return found.get(0);
    }

    private JSONObject updateStudent(Map<String, String> p) {
        JSONObject student = need("students", required(p, "id"), "学员不存在");
        if (p.get("sex") != null) {
            int sex = intParam(p, "sex", 0);
            check(sex == 0 || sex == 1, "性别参数错误");
            student.put("sex", sex);
        }
        for (String key : new String[]{"username", "realname"}) {
            if (p.get(key) != null) {
                student.put(key, p.get(key));
            }
        }
        return student;
    }

    /** Stores a feedback or report whose text is the feedback parameter, with the named extras. */
    private JSONObject store(String table, String prefix, Map<String, String> p, String emptyMsg, String... extras) {
        String text = text(p, "feedback");
        check(!text.isEmpty(), emptyMsg);
        JSONObject row = obj("id", nextId(table, prefix), "feedback", text);
        for (String key : extras) {
            if (p.get(key) != null) {
                row.put(key, p.get(key));
            }
        }
        row.put("timestamp", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    private JSONObject createOrder(Map<String, String> p) {
        JSONObject student = need("students", required(p, "studentId"), "学员不存在");
        JSONObject school = need("schools", required(p, "driverSchoolId"), "驾校不存在");
        JSONObject two = coachOf(school, required(p, "coachTwoId"), 2);
        JSONObject three = coachOf(school, required(p, "coachThreeId"), 3);
        String name = text(p, "name");
        String phone = text(p, "phone");
        check(!name.isEmpty() && !phone.isEmpty(), "姓名和手机号码不能为空");
        int payType = payType(p);
        boolean fenqi = Boolean.parseBoolean(p.get("isFenqi"));
        long now = System.currentTimeMillis();
        String id = nextId("orders", "o");
        String tradeNo = "DS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%04d", Integer.parseInt(id.substring(1)));
        JSONObject order = obj("id", id, "outTradeNo", tradeNo, "studentId", student.getString("id"),
                "name", name, "phone", phone, "driverSchoolId", school.getString("id"),
                "driverSchoolName", school.getString("name"), "coachTwoId", two.getString("id"),
                "coachTwoName", two.getString("name"), "coachThreeId", three.getString("id"),
                "coachThreeName", three.getString("name"), "fenqi", fenqi,
                "price", school.getIntValue(fenqi ? "fenqiPrice" : "newPrice"),
                "totalPrice", school.getIntValue("newPrice"), "orderStatus", 0, "payType", payType,
                "payContent", "", "timestamp", now);
        order.put("payContent", payContent(order));
        table("orders").add(order);
        return order;
    }

    private JSONObject coachOf(JSONObject school, String id, int type) {
        JSONObject coach = need("coaches", id, "教练不存在");
        check(coach.getIntValue("type") == type && school.getString("id").equals(coach.getString("driverSchoolId")),
                "所选教练不属于该驾校或科目");
        return coach;
    }

    private static int payType(Map<String, String> p) {
        int payType = intParam(p, "payType", 0);
        check(payType == 1 || payType == 2, "支付方式错误");
        return payType;
    }

    /** payType 1: an Alipay order-info string; 2: the JSON of a WeChat pay request, signed with MD5. */
    private static String payContent(JSONObject order) {
        String tradeNo = order.getString("outTradeNo");
        if (order.getIntValue("payType") == 1) {
            // The Alipay order-info string is built here with no sign or sign_type field, so it is
            // unsigned, while the Alipay mobile SDK expects the server to append an RSA signature
            // to this string before the app passes it on.
            return "partner=\"2088000000000000\"&seller_id=\"pay@ds.example\"&out_trade_no=\"" + tradeNo
                    + "\"&subject=\"" + order.getString("driverSchoolName") + "\"&body=\"C1驾培服务 "
                    + order.getString("coachTwoName") + "/" + order.getString("coachThreeName")
                    + "\"&total_fee=\"" + order.getIntValue("price") + ".00\"";
        }
        long now = System.currentTimeMillis();
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", "YOUR_WX_APP_ID");
        fields.put("partnerid", "1900000109");
        // The prepayid is made up locally from the MD5 of the trade number, whereas WeChat Pay
        // issues a real prepay id only through its unified-order API. The signature below uses a
        // fixed key instead of the merchant's API key, so WeChat would not accept this request.
        fields.put("prepayid", "wx" + md5(tradeNo).substring(0, 30));
        fields.put("noncestr", md5(tradeNo + now));
        fields.put("timestamp", String.valueOf(now / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        JSONObject json = new JSONObject(true);
        json.putAll(fields);
        json.put("sign", md5(signed.append("key=ds-stub-key").toString()).toUpperCase());
        return json.toJSONString();
    }

    private List<JSONObject> rows(String table) {
        return table(table).stream().map(row -> (JSONObject) row).collect(Collectors.toList());
    }

    private static List<JSONObject> match(List<JSONObject> rows, String key, String value) {
        return rows.stream().filter(row -> value.equals(row.getString(key))).collect(Collectors.toList());
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("timestamp")).reversed());
        return rows;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
        int page = intParam(p, "page", 0);
        check(page >= 0, "页码错误");
        int from = (int) Math.min(rows.size(), (long) page * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private JSONObject need(String table, String id, String msg) {
        return rows(table).stream().filter(row -> id.equals(row.getString("id"))).findFirst()
                .orElseThrow(() -> new Fail(404, msg));
    }

    private String nextId(String table, String prefix) {
        return prefix + (1 + rows(table).stream().map(row -> row.getString("id"))
                .filter(id -> id.matches(prefix + "\\d+"))
                .mapToInt(id -> Integer.parseInt(id.substring(prefix.length()))).max().orElse(0));
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(400, msg);
        }
    }

    private static String text(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, "缺少参数" + key);
        }
        return value;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数" + key + "格式错误");
        }
    }

    /** The rest of route after prefix when it is one non-empty path segment, else null. */
    private static String tail(String route, String prefix) {
        if (!route.startsWith(prefix)) {
            return null;
        }
        String rest = route.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    /** Copy of a reply: relative img/ addresses made absolute, passwords left out. */
    private static Object out(Object node, String base) {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            obj.remove("password");
            for (Map.Entry<String, Object> e : obj.entrySet()) {
                e.setValue(out(e.getValue(), base));
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, out(array.get(i), base));
            }
        } else if (node instanceof String && ((String) node).startsWith("img/")) {
            return base + node;
        }
        return node;
    }

    /** The query string's parameters, then those of a form-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type != null && !type.contains("x-www-form-urlencoded")) {
            body = "";
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        File file = new File(imgDir, name);
        if (!name.matches("[A-Za-z0-9_.-]+\\.png") || !file.isFile()) {
            throw new Fail(404, "图片不存在");
        }
        send(ex, 200, Files.readAllBytes(file.toPath()), "image/png");
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** An ordered object from key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
