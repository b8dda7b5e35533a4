// Stand-in for the app's backend server (which can't be had here): a small HTTP server on a free loopback
// port. It routes /rest/<path> to Store (form POST, GET query, multipart uploads) and wraps each reply in the
// envelope {"code","message","data"}; it also answers the courier query /poll/query.do, serves uploads and
// seeded pages under /files/ and the Alipay page under /alipay, and makes placeholder pictures under /img/.
// Tests use the Java API below.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private static BackendServer instance;
    private final HttpServer http;
    private final Store store;

    /** Starts the server once per JVM, on 127.0.0.1 and a free port, and returns it. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private BackendServer() throws IOException {
        // Without TCP_NODELAY each reply waits for the client's delayed ACK (~40 ms) between header and body writes.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(baseUrl(), loadSeed());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread so the dispatcher thread is a daemon too: the server never keeps a JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) { return store.smsCode(phone); }

    /** Marks an unpaid order paid, as the outside payment service (payType 2 or 3) would notify. */
    public void markPaid(String orderId) { store.markPaid(orderId); }

    /** Ships a paid order (the merchant's side, which the app has no screen for): it then waits for receipt. */
    public void ship(String orderId) { store.ship(orderId); }

    /** Approves or rejects the member's latest merchant application (the operator's side). */
    public void reviewShopApply(String phone, boolean approve) { store.reviewShopApply(phone, approve); }

    /** Adds (or with a negative amount takes) money to one of the member's accounts: wallet, account or agents. */
    public void credit(String phone, String kind, String amount) { store.credit(phone, kind, new BigDecimal(amount)); }

    /** A copy of the member's record (passwords, balances, invite links) plus "userInfo" as memberInfo answers; null if none. */
    public JSONObject member(String phone) { return store.memberRecord(phone); }

    /** The member's orders, newest first, as the order screens read them, with a "removed" flag. */
    public JSONArray orders(String phone) { return store.ordersOf(phone); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Backend stand-in running at " + get().baseUrl());
        Thread.currentThread().join();
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of("stubs/server/backend/seed.json"));
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/rest/")) {
                Map<String, String> params = new LinkedHashMap<>();
                List<Store.Upload> files = new ArrayList<>();
                read(ex, params, files);
                send(ex, 200, "application/json;charset=UTF-8", rest(path.substring(6), params, files).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/poll/query.do")) {
                Map<String, String> params = new LinkedHashMap<>();
                read(ex, params, new ArrayList<>());
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(store.courier(new Store.Request(params, List.of()))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && store.file(path.substring(7)) != null) {
                Store.Upload f = store.file(path.substring(7));
                send(ex, 200, f.type() == null ? "application/octet-stream" : f.type(), f.bytes());
            } else if (path.equals("/alipay")) {
                Map<String, String> params = new LinkedHashMap<>();
                read(ex, params, new ArrayList<>());
                send(ex, 200, "text/html;charset=UTF-8", store.alipayPage(params.getOrDefault("orderNo", "")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String rest(String name, Map<String, String> params, List<Store.Upload> files) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Store.Reply r = store.call(name, new Store.Request(params, files));
            env.put("code", Store.OK);
            env.put("message", r.message());
            env.put("data", r.data());
        } catch (Store.Fail f) {
            System.out.println("[backend] " + name + " -> " + f.code + " " + f.getMessage());
            env.put("code", f.code);
            env.put("message", f.getMessage());
            env.put("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.put("code", Store.ERROR);
            env.put("message", "服务器繁忙，请稍后再试");
            env.put("data", new JSONArray());
        }
        return JSON.toJSONString(env);
    }

    /** Reads the query string and the body (form-encoded or multipart) into params and files. */
    private static void read(HttpExchange ex, Map<String, String> params, List<Store.Upload> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find()) multipart(body, boundary.group(1), params, files);
        else form(new String(body, StandardCharsets.UTF_8), params);
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Map<String, String> params, List<Store.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers), ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (name.find()) {
                if (!file.find()) params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                else if (content.length > 0) files.add(new Store.Upload(name.group(1), file.group(1), ct.find() ? ct.group(1) : null, content));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A 48x48 single-colour PNG whose colour follows from the name, standing in for any picture. */
    static byte[] png(String name) {
        int h = name.hashCode(), size = 48;
        byte[] row = new byte[1 + size * 3];
        for (int x = 0; x < size; x++) {
            row[1 + x * 3] = (byte) (96 + (h & 0x7f));
            row[2 + x * 3] = (byte) (96 + (h >> 8 & 0x7f));
            row[3 + x * 3] = (byte) (96 + (h >> 16 & 0x7f));
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) z.write(row);
            }
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put(new byte[3]).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
