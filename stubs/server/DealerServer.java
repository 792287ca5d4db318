/*
 * Small working replacement for the dealer's backend, which can't be had: the cardealer service
 * (port 11337, /cardealer/...), the metaService (ports 10018 and 10019, /websi_war/metaService,
 * dispatched on the parameter "key") and the framework's update service. It answers the form
 * POSTs of UserProvider and the update check with the reply fields the screens read, working on
 * its own state, which starts from the seed data file beside it (seed.json). It listens on
 * loopback only. The "SMS" with a login code is written to the server's log (standard output and
 * smsLog()), since no phone receives it here. A customer is found by its login phone, kept in the
 * stand-in's own field "login_phone"; "mobile_tel" in the record is the service advisor's mobile.
 *
 * Start: java -cp <class path> server.DealerServer [seed.json]
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses each request body as a URL-encoded form, whatever the method, and runs route under the
 * server's lock, so the state, the login codes and the id counter change one request at a time. A
 * null route result gives 404, a String goes out as HTML and anything else as JSON; a
 * RuntimeException becomes a 500 with its text. Stored rows copy the form fields and take ids
 * counting up from 1000, and login matches only the latest code sent to that phone. Changes stay
 * in memory; the seed file is never written back.
 */
public class DealerServer {
    public static final int[] PORTS = {11337, 10018, 10019};
    static final String EMPTY = "无可用资料";

    private final JSONObject mState;
    private final Map<String, String> mCodes = new HashMap<>();
    private final List<String> mSmsLog = new ArrayList<>();
    private final List<HttpServer> mServers = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1000;

    public DealerServer(String seedPath) throws IOException {
        mState = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        new DealerServer(args.length > 0 ? args[0] : "stubs/server/seed.json").start();
        System.out.println("dealer server listening on 127.0.0.1 ports " + Arrays.toString(PORTS));
    }

    public void start() throws IOException {
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::handle);
            server.start();
            mServers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : mServers) {
            server.stop(0);
        }
        mServers.clear();
    }

    /** The texts "sent" by SMS, oldest first. */
    public synchronized List<String> smsLog() {
        return new ArrayList<>(mSmsLog);
    }

    /** One collection of the server's state, e.g. "testDrives" or "assistances". */
    public synchronized JSONArray table(String name) {
        JSONArray table = mState.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            mState.put(name, table);
        }
        return table;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String contentType = "application/json; charset=UTF-8";
        try {
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            Object reply;
            synchronized (this) {
                reply = route(path, params);
            }
            if (reply == null) {
                status = 404;
                reply = "not found: " + path;
            }
            if (reply instanceof String) {
                contentType = "text/html; charset=UTF-8";
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p) {
        if (path.equals("/websi_war/metaService")) {
            return meta(p.get("key"), p);
        }
        if (path.startsWith("/cardealer/appVersion/")) {
            JSONObject app = mState.getJSONObject("apps").getJSONObject(path.substring(path.lastIndexOf('/') + 1));
            return app == null ? reply("-1", "unknown app") : reply("0", "成功").fluentPut("data", app);
        }
        if (path.startsWith("/cardealer/information/page/")) {
            String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            for (JSONObject news : rows("news")) {
                if (news.getString("id").equals(id)) {
                    return "<html><body><h1>" + news.getString("title") + "</h1><p>" + news.getString("content") + "</p></body></html>";
                }
            }
            return null;
        }
        switch (path) {
            case "/cardealer/carDealerUser/verify.do":
                return verify(p.get("phone"));
            case "/cardealer/carDealerUser/login.do": {
                String code = mCodes.get(p.get("phone"));
                return code != null && code.equals(p.get("verify")) ? reply("0", "登录成功") : reply("1", "验证码错误");
            }
            case "/cardealer/information/queryInfomationList.do": {
                List<String> types = Arrays.asList(String.valueOf(p.get("type")).split(","));
                JSONArray data = new JSONArray();
                for (JSONObject news : rows("news")) {
                    if (news.getString("deptcode").equals(p.get("deptcode")) && types.contains(news.getString("type"))) {
                        data.add(news);
                    }
                }
                return list(data, "msg");
            }
            case "/cardealer/4sMessage/queryMessage.do": {
                JSONArray data = new JSONArray();
                for (JSONObject message : rows("messages")) {
                    if (message.getString("receiverUid").equals(p.get("receiverUid"))) {
                        JSONObject row = new JSONObject(new HashMap<>(message));
                        row.put("data", JSON.toJSONString(message.get("data")));
                        data.add(row);
                    }
                }
                return list(data, "msg");
            }
            case "/cardealer/4sMessage/deleteMessage.do": {
                List<String> ids = Arrays.asList(String.valueOf(p.get("ids")).split(","));
                table("messages").removeIf(m -> ids.contains(((JSONObject) m).getString("id")));
                return reply("0", "删除成功");
            }
            case "/cardealer/carDealerApp/addMaintenance.do": {
                JSONObject booking = store("maintenances", p);
                JSONObject order = new JSONObject();
                order.put("num", "WX" + booking.getString("id"));
                order.put("phone", p.get("phone"));
                String time = String.valueOf(p.get("bespeaktime"));
                for (JSONObject slot : rows("slots")) {
                    if (slot.getString("work_hour").equals(time)) {
                        time = slot.getString("work_hourname").split("-")[0];
                    }
                }
                order.put("billdate", p.get("bespeakdate") + " " + time);
                order.put("starts", "0");
                order.put("staff_id", "");
                table("repairs").add(order);
                return reply("0", "预约成功");
            }
            case "/cardealer/carDealerApp/addTestDrive.do":
                store("testDrives", p);
                return reply("0", "预约成功");
            case "/cardealer/carDealerApp/addDisposal.do":
                return reply("0", "提交成功").fluentPut("data", store("disposals", p).getString("id"));
            case "/cardealer/carDealerApp/addAssistance.do": {
                JSONObject rescue = store("assistances", p);
                rescue.put("status", "0");
                rescue.put("cancel", "0");
                return reply("0", "提交成功").fluentPut("data", rescue.getString("id"));
            }
            case "/cardealer/beanBusiness/getAssistance.do": {
                JSONArray data = new JSONArray();
                for (JSONObject rescue : rows("assistances")) {
                    if (rescue.getString("deptid").equals(p.get("deptid")) && rescue.getString("custid").equals(p.get("custid"))) {
                        data.add(new JSONObject().fluentPut("id", rescue.get("id")).fluentPut("status", rescue.get("status"))
                                .fluentPut("cancel", rescue.get("cancel")));
                    }
                }
                return data.isEmpty() ? reply("0", EMPTY).fluentPut("errno", "0")
                        : reply("0", "成功").fluentPut("errno", "1").fluentPut("data", data);
            }
            case "/cardealer/carDealerApp/cancelAssistance.do":
                return updateAssistance(p.get("id"), "cancel");
            case "/cardealer/carDealerApp/finishBusiness.do":
                return updateAssistance(p.get("id"), "status");
            case "/cardealer/carDealerApp/queryMaintenanceList.do": {
                JSONArray data = new JSONArray();
                for (JSONObject order : rows("repairs")) {
                    if (order.getString("phone").equals(p.get("phone"))) {
                        data.add(order);
                    }
                }
                return list(data, "message");
            }
            default:
                return null;
        }
    }

    private Object meta(String key, Map<String, String> p) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "JX_KHDL": {
                JSONArray data = new JSONArray();
                for (JSONObject customer : rows("customers")) {
                    if (customer.getString("login_phone").equals(p.get("mobile_tel"))) {
                        data.add(customer);
                    }
                }
                return data.isEmpty() ? reply("-3", "该手机号尚未开通4S店服务，请联系门店") : reply("0", "成功").fluentPut("data", data);
            }
            case "JX_ZCPP":
                return reply("0", "成功").fluentPut("data", table("brands"));
            case "JX_CX":
                return reply("0", "成功").fluentPut("data", select("series", "brandid", p.get("brandid"), "carsid", "carsname"));
            case "JX_CXJK":
                return reply("0", "成功").fluentPut("data", select("types", "carsid", p.get("carsid"), "vehicleid", "vehiclename"));
            case "JX_YYSD":
                return list(table("slots"), "message");
            case "JX_XBCX": {
                JSONArray data = new JSONArray();
                for (JSONObject quote : rows("quotes")) {
                    if (quote.getString("vehiclecode").equals(p.get("vehiclecode")) && quote.getString("year").equals(p.get("year"))) {
                        data.add(quote);
                    }
                }
                return list(data, "message");
            }
            default:
                return reply("-1", "未知的 key " + key);
        }
    }

    private JSONObject verify(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return reply("0", "短信发送失败").fluentPut("errno", "PT_ERROR_SMS_SEND");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        String sms = "【4S店】您的验证码是" + code + "，请勿告诉他人。";
        mSmsLog.add(phone + ": " + sms);
        System.out.println("SMS to " + phone + ": " + sms);
        return reply("0", "验证码已发送").fluentPut("errno", "PT_ERROR_SUCCESS");
    }

    private JSONObject updateAssistance(String id, String field) {
        for (JSONObject rescue : rows("assistances")) {
            if (rescue.getString("id").equals(id)) {
                rescue.put(field, "1");
                return reply("0", "成功");
            }
        }
        return reply("-1", "没有该救援记录");
    }

    private JSONArray select(String table, String keyField, String key, String idField, String nameField) {
        JSONArray data = new JSONArray();
        for (JSONObject row : rows(table)) {
            if (row.getString(keyField).equals(key)) {
                data.add(new JSONObject().fluentPut(idField, row.get(idField)).fluentPut(nameField, row.get(nameField)));
            }
        }
        return data;
    }

    private JSONObject store(String table, Map<String, String> params) {
        JSONObject row = new JSONObject(new HashMap<String, Object>(params));
        row.put("id", String.valueOf(mNextId++));
        table(table).add(row);
        return row;
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Iterator<Object> it = table(table).iterator(); it.hasNext(); ) {
            rows.add((JSONObject) it.next());
        }
        return rows;
    }

    /** A list reply; an empty one says 无可用资料 under the text field the screen reads. */
    private static JSONObject list(JSONArray data, String textField) {
        JSONObject reply = new JSONObject().fluentPut("flag", "0").fluentPut("errno", "0");
        reply.put(textField, data.isEmpty() ? EMPTY : "成功");
        return data.isEmpty() ? reply : reply.fluentPut("data", data);
    }

    private static JSONObject reply(String flag, String text) {
        return new JSONObject().fluentPut("flag", flag).fluentPut("msg", text).fluentPut("message", text);
    }

    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
