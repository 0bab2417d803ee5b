// Stand-in for the app's backend, which can't be had here: a small server on the JDK's HTTP server
// that answers the calls the app makes, from the seed data in stubs/seed.properties, keeping its
// accounts, tokens and captchas in memory. Run alone: java stubs/StubServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {
    /** 3x5 pixel glyphs of the digits 0 to 9, row by row, the top left pixel in bit 14. */
    private static final int[] DIGITS = {0x7B6F, 0x2492, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** Phone number to {password, balance, call key}. */
    public final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** Content item id to {title, text, createTime}. */
    public final Map<String, String[]> items = new ConcurrentHashMap<>();
    /** Page id to {title, text}. */
    public final Map<String, String[]> pages = new ConcurrentHashMap<>();
    /** Client address to the captcha last issued to it. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The latest news: {content item id, title}. */
    public volatile String[] latestNews;
    public volatile String latestVersion;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> findPwdTimes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final String downloadUrl;
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        Properties seed = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/seed.properties"), StandardCharsets.UTF_8)) {
            seed.load(in);
        }
        for (String key : seed.stringPropertyNames()) {
            String[] value = seed.getProperty(key).split("\\|");
            String id = key.substring(key.indexOf('.') + 1);
            if (key.startsWith("account.")) {
                accounts.put(id, value);
            } else if (key.startsWith("item.")) {
                items.put(id, value);
            } else if (key.startsWith("page.")) {
                pages.put(id, value);
            }
        }
        latestNews = seed.getProperty("news.latest").split("\\|");
        latestVersion = seed.getProperty("version");
        downloadUrl = seed.getProperty("download.url");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webapi/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub] listening on http://127.0.0.1:" + stub.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stub] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1).replace(".jsp", "");
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String client = exchange.getRemoteAddress().getAddress().getHostAddress();
        log(exchange.getRequestMethod() + " " + api);
        String type = "application/json; charset=utf-8";
        String text;
        String[] account = accounts.get(q.getOrDefault("number", String.valueOf(tokens.get(q.getOrDefault("token", "")))));
        switch (api) {
            case "imcode":
                send(exchange, 200, "image/png", captcha(client));
                return;
            case "findpwd":
                type = "text/plain; charset=utf-8";
                text = findPwd(client, q.get("number"), q.get("imcode"));
                break;
            case "news":
                text = ok("id", latestNews[0], "title", latestNews[1]);
                break;
            case "content":
                String[] item = items.get(q.getOrDefault("id", ""));
                text = item == null ? fail("内容不存在") : "{\"status\":1,\"datas\":{\"id\":" + str(q.get("id")) + ",\"title\":"
                        + str(item[0]) + ",\"text\":" + str(item[1]) + ",\"createTime\":" + item[2] + "}}";
                break;
            case "getad":
                String[] page = pages.get(q.getOrDefault("adid", ""));
                type = "text/html; charset=utf-8";
                text = page == null ? "<html><body>页面不存在</body></html>"
                        : "<html><head><title>" + page[0] + "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>";
                break;
            case "login":
                if (account == null || !account[0].equals(q.get("password"))) {
                    text = fail("手机号码或密码错误");
                    break;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, q.get("number"));
                text = ok("token", token, "callkey", account[2]);
                break;
            case "balance":
                text = account == null ? fail("请先登录") : ok("balance", account[1]);
                break;
            case "changepwd":
                if (account == null || !account[0].equals(q.get("oldpwd"))) {
                    text = fail(account == null ? "请先登录" : "原密码错误");
                    break;
                }
                account[0] = q.get("newpwd");
                text = ok();
                break;
            case "unregister":
                String number = tokens.remove(q.getOrDefault("token", ""));
                text = number == null ? fail("请先登录") : ok();
                if (number != null) {
                    accounts.remove(number);
                    tokens.values().removeIf(number::equals);
                }
                break;
            case "update":
                text = ok("version", latestVersion, "url", downloadUrl);
                break;
            default:
                send(exchange, 404, type, fail("no such call").getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks in this order: missing fields, the captcha, one request a number a minute (an empty
     * answer), the account. The password goes out as a message, which here is the log.
     */
    private String findPwd(String client, String number, String code) {
        if (number == null || code == null) {
            return "-3";
        }
        if (!code.equals(captchas.get(client))) {
            return "验证码错误";
        }
        long now = System.currentTimeMillis();
        Long last = findPwdTimes.put(number, now);
        if (last != null && now - last < 60_000) {
            return "";
        }
        String[] account = accounts.get(number);
        if (account == null) {
            return "-1";
        }
        log("message to " + number + ": 您的密码是 " + account[0]);
        return "1";
    }

    /** Draws four new random digits for this client, in blocks, over a few noise pixels. */
    private byte[] captcha(String client) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 100 * 40; i++) {
            image.setRGB(i % 100, i / 100, random.nextInt(8) == 0 ? 0xBBBBBB : 0xFFFFFF);
        }
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            int digit = random.nextInt(10);
            code.append(digit);
            for (int bit = 0; bit < 15; bit++) {
                if ((DIGITS[digit] >> (14 - bit) & 1) == 1) {
                    for (int p = 0; p < 25; p++) {
                        image.setRGB(10 + k * 22 + bit % 3 * 5 + p % 5, 8 + bit / 3 * 5 + p / 5, 0x1A237E);
                    }
                }
            }
        }
        captchas.put(client, code.toString());
        log("captcha for " + client + ": " + code);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String ok(String... kv) {
        StringJoiner datas = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            datas.add(str(kv[i]) + ":" + str(kv[i + 1]));
        }
        return "{\"status\":1,\"datas\":" + datas + "}";
    }

    private static String fail(String msg) {
        return "{\"status\":0,\"msg\":" + str(msg) + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
