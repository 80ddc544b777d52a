// Stand-in for the app's HTTP server (anchors, square feed, offer, allowances, SMS binding, recharge status, pay page).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Graphics;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private final JsonObject seed;
    private final Map<String, Integer> left = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), bound = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public AppServer(File seedFile) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        new AppServer(new File(args.length > 1 ? args[1] : "stubs/server/seed.json")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
    }

    public AppServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : (ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            String[] s = kv.split("=", 2);
            if (s.length == 2) p.put(s[0], URLDecoder.decode(s[1], UTF_8));
        }
        String host = "http://" + ex.getRequestHeaders().getFirst("Host"), type = "application/json; charset=utf-8";
        JsonObject r = new JsonObject(), d = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        r.add("data", d);
        byte[] out = null;
        switch (ex.getRequestURI().getPath()) {
            case "/App/customAnchorList": {
                List<JsonElement> l = new ArrayList<>();
                seed.getAsJsonArray("anchors").forEach(l::add);
                if ("1".equals(p.get("is_random"))) Collections.shuffle(l, random);
                list(r, l, -1);
                break;
            }
            case "/allactivity/MT_dynamic_content": {
                List<JsonElement> l = new ArrayList<>();
                seed.getAsJsonArray("dynamics").forEach(l::add);
                int page = Integer.parseInt(p.get("page")), size = seed.get("pageSize").getAsInt(), from = (page - 1) * size;
                list(r, l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())), from + size < l.size() ? page + 1 : -1);
                break;
            }
            case "/allactivity/JL_dynamic_point": {
                JsonObject o = null;
                for (JsonElement e : seed.getAsJsonArray("dynamics"))
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) o = e.getAsJsonObject();
                if (o == null) fail(r, "动态不存在");
                else {
                    o.addProperty("likes", o.get("likes").getAsInt() + 1);
                    r.add("data", o);
                }
                break;
            }
            case "/App/getFirstRechargeConfig":
                r.add("data", seed.getAsJsonObject("offer"));
                break;
            case "/App/getSmUserAttribute": {
                JsonElement a = seed.getAsJsonObject("allowance").get(p.get("type"));
                int rem = left.getOrDefault(p.get("uid") + "/" + p.get("type"), a == null ? 0 : a.getAsInt());
                left.put(p.get("uid") + "/" + p.get("type"), Math.max(0, rem - 1));
                d.addProperty("rem", rem);
                break;
            }
            case "/App/getRechargeStatus":
                d.addProperty("uid", p.get("uid"));
                d.addProperty("is_recharge", 0);
                break;
            case "/App/sendSms": {
                String code = String.format("%04d", random.nextInt(10000)), id = "sms" + (sms.size() + 1);
                sms.put(id, new String[]{p.get("phone"), code});
                codes.put(p.get("phone"), code);
                System.out.println("SMS to +" + p.get("area_code") + " " + p.get("phone") + ": code " + code);
                d.addProperty("smsId", id);
                break;
            }
            case "/App/bindPhone": {
                String[] s = sms.get(p.get("smsid"));
                if (s == null || !s[0].equals(p.get("phone")) || !s[1].equals(p.get("code"))) fail(r, "验证码错误");
                else if (bound.containsValue(s[0])) fail(r, "该手机号已绑定");
                else {
                    sms.remove(p.get("smsid"));
                    bound.put(p.get("uid"), s[0]);
                    d.addProperty("phone", s[0]);
                }
                break;
            }
            case "/pay/firstCharge":
                type = "text/html; charset=utf-8";
                out = ("<html><body><h3>首充支付</h3><p id=\"status\">用户 " + p.get("agentId") + "：未支付</p></body></html>").getBytes(UTF_8);
                break;
            case "/img": {
                BufferedImage im = new BufferedImage(Integer.parseInt(p.get("w")), Integer.parseInt(p.get("h")), BufferedImage.TYPE_INT_RGB);
                Graphics g = im.getGraphics();
                g.setColor(new Color(Integer.parseInt(p.get("c"), 16)));
                g.fillRect(0, 0, im.getWidth(), im.getHeight());
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                ImageIO.write(im, "png", b);
                type = "image/png";
                out = b.toByteArray();
                break;
            }
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        if (out == null) out = absolute(r, host).toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void list(JsonObject r, List<JsonElement> l, int npi) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        r.add("data", a);
        r.addProperty("npi", npi);
    }

    private static void fail(JsonObject r, String msg) {
        r.addProperty("code", 1);
        r.addProperty("msg", msg);
    }

    private static JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue(), host)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x, host)));
            return a;
        }
        return e.isJsonPrimitive() && e.getAsString().startsWith("/") ? new JsonPrimitive(host + e.getAsString()) : e;
    }
}
