/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers the requests the app sends to DataHandler.DOMAIN + "/app/services",
 * dispatched on the "OPT" parameter, from the state in State (seeded from stubs/server/seed.json); it also
 * serves the plain pages of the bank (/bank/) and of the risk test (/app/page/) and takes picture uploads
 * (/app/upload).
 * Compiled for the tests and the start command only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {
    /** One answer of an opt code: the request's parameters and the session's user id (null if none). */
    interface Op {
        JSONObject answer(Request request) throws Exception;
    }

    /** An answer for the session's user, whom the server has found. */
    interface UserOp {
        JSONObject answer(Request request, JSONObject user) throws Exception;
    }

    /** A page the stand-in serves as HTML: the bank's pages (/bank/), the risk test (/app/page/), the H5 guide pages (/front/). */
    interface Page {
        String html(Request request) throws Exception;
    }

    /** What a handler gets: parameters, the session's user and the way to start a session. */
    static class Request {
        final Map<String, String> params;
        final String userId;
        String newSessionUser;
        /** The body of an upload (multipart), with its content type. */
        byte[] body;
        String contentType;

        Request(Map<String, String> params, String userId) {
            this.params = params;
            this.userId = userId;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A date the app sends as "2018-05-10" or "2018-5-10" (a time after it ignored); null when unset or not one. */
        LocalDate date(String name) {
            try {
                String[] parts = get(name).trim().split(" ")[0].split("-");
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The page asked for: currPage, from 1. */
        int currPage() {
            return get("currPage").matches("\\d+") ? Math.max(1, Integer.parseInt(get("currPage"))) : 1;
        }

        /** The rows of a list on the page asked for: currPage, and pageSize (10 when absent). */
        <T> List<T> page(List<T> all) {
            int size = get("pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(get("pageSize"))) : 10;
            int from = Math.min(all.size(), (currPage() - 1) * size);
            return all.subList(from, Math.min(all.size(), from + size));
        }
    }

    private static StandInServer running;

    public final State state = new State();
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private Op upload;
    private final Map<String, String> sessions = new HashMap<>();
    private final HttpServer http;

    /** Starts the stand-in once per class loader, on a free port of 127.0.0.1. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    private StandInServer() throws IOException {
        UserOps.register(this);
        HomeOps.register(this);
        CentreOps.register(this);
        MoneyOps.register(this);
        AccountOps.register(this);
        QuickOps.register(this);
        BorrowOps.register(this);
        LoanOps.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app/services", this::services);
        http.createContext("/app/page/", this::page);
        http.createContext("/app/upload", this::upload);
        http.createContext("/files/", this::files);
        http.createContext("/bank/", this::page);
        http.createContext("/front/", this::page);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The base URL the app's host setting points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Back to the seed: a test's state starts anew. */
    public synchronized void reset() {
        state.load();
        sessions.clear();
    }

    void on(String opt, Op op) {
        ops.put(opt, op);
    }

    /** An opt code answered for the session's user; without a session it answers -2, login expired. */
    void onUser(String opt, UserOp op) {
        on(opt, r -> {
            JSONObject user = r.userId == null ? null : state.userById(r.userId);
            return user == null ? State.expired() : op.answer(r, user);
        });
    }

    /** Serves a page at its path (under /app/page/, /bank/ or /front/). */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    /** The handler of the picture upload (/app/upload, multipart). */
    void onUpload(Op op) {
        upload = op;
    }

    private synchronized void services(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String userId = sessions.get(cookie(exchange));
        JSONObject answer;
        try {
            Op op = ops.get(params.get("OPT"));
            if (op == null) {
                answer = State.fail(0, "未知的请求: " + params.get("OPT"));
            } else {
                Request request = new Request(params, userId);
                answer = op.answer(request);
                if (request.newSessionUser != null) {
                    String sid = UUID.randomUUID().toString();
                    sessions.put(sid, request.newSessionUser);
                    exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
                }
            }
        } catch (Exception e) {
            answer = State.fail(0, "服务器忙,请稍后再试!");
        }
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The pages the app's WebViews load: the confirm links and forms of the htmlParam pages lead here. */
    private synchronized void page(HttpExchange exchange) throws IOException {
        Page page = pages.get(exchange.getRequestURI().getPath());
        String html;
        try {
            html = page == null ? null
                    : page.html(new Request(query(exchange.getRequestURI().getRawQuery()), sessions.get(cookie(exchange))));
        } catch (Exception e) {
            html = "<html><body><p>服务器忙,请稍后再试!</p></body></html>";
        }
        if (html == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        Request request = new Request(query(exchange.getRequestURI().getRawQuery()), sessions.get(cookie(exchange)));
        request.body = read(exchange.getRequestBody());
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject answer;
        try {
            answer = upload == null ? State.fail(0, "上传失败") : upload.answer(request);
        } catch (Exception e) {
            answer = State.fail(0, "上传失败");
        }
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Files the answers point at (pictures of the home banners, the update's APK): made from their names. */
    private void files(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = state.file(name);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : "application/octet-stream", body);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SID")) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] pair = part.split("=", 2);
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
