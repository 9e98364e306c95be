/*
 * STAND-IN for the app's own HTTP API server, which can't be had here. Zero dependencies:
 *   java stubs/apiserver/ApiServer.java [port] [accounts file]
 * Port 18080 and stubs/apiserver/accounts.txt (phone password accid) by default. sendSmsCode stands in for
 * the SMS gateway too: it prints the code it makes instead of sending it.
 * Every answer is JSON {code, msg, data}; code 200 is success, any other code a refusal with its msg.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    private static final Map<String, String[]> ACCOUNTS = new HashMap<>(); // phone -> {password, accid}
    private static final Map<String, String> CODES = new ConcurrentHashMap<>(); // phone -> last code sent
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // http token -> phone
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path accounts = Path.of(args.length > 1 ? args[1] : "stubs/apiserver/accounts.txt");
        for (String line : Files.readAllLines(accounts)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && !line.startsWith("#")) {
                ACCOUNTS.put(f[0], new String[]{f[1], f[2]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API server stand-in on 127.0.0.1:" + port + " with " + ACCOUNTS.size() + " accounts");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/sendSmsCode":
                reply = sendSmsCode(form.getOrDefault("phone", ""));
                break;
            case "/login":
                reply = login(form);
                break;
            case "/getUserInfo":
                reply = getUserInfo(exchange.getRequestHeaders().getFirst("token"));
                break;
            default:
                reply = answer(404, "接口不存在", null);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sendSmsCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return answer(400, "手机号码不正确", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return answer(200, "发送成功", null);
    }

    private static String login(Map<String, String> form) {
        String phone = form.getOrDefault("username", "");
        String[] account = ACCOUNTS.get(phone);
        if (account == null) {
            return answer(404, "账号不存在", null);
        }
        boolean byCode = "captchaLogin".equals(form.get("type"));
        String expected = byCode ? CODES.get(phone) : account[0];
        String given = form.get(byCode ? "captcha" : "password");
        if (expected == null || !expected.equals(given)) {
            return answer(401, byCode ? "验证码错误" : "密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, phone);
        return answer(200, "登录成功", "{\"accid\":" + quote(account[1]) + ",\"imToken\":"
                + quote(UUID.randomUUID().toString()) + ",\"token\":" + quote(token) + "}");
    }

    private static String getUserInfo(String token) {
        String phone = token == null ? null : TOKENS.get(token);
        if (phone == null) {
            return answer(401, "请先登录", null);
        }
        return answer(200, "ok", "{\"accid\":" + quote(ACCOUNTS.get(phone)[1]) + ",\"mobile\":" + quote(phone) + "}");
    }

    private static String answer(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
