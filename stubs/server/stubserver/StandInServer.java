// Stand-in for the company's backend, used for runs and tests (the real one cannot be had).
// This file is the HTTP side: it listens on loopback only, takes a POST with a JSON body (an empty
// body counts as {}) on one of the app's 28 paths, lets Store do the work, and answers HTTP 200 with
// a UTF-8 JSON object that always holds "resultCode". A GET of /ebms_open_notice.html gives the
// notice manual page, plain HTML. Unknown paths get HTTP 404.
// Tests: StandInServer.start(0) -> port ... StandInServer.stop(). A run: main [port [seed file]].
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import static java.util.Map.entry;

public final class StandInServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int DEFAULT_PORT = 8089;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The manual page that the notice "&branoto_open_manual&" opens. */
    private static final String MANUAL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Branoto Business</title></head>"
            + "<body><h1>Branoto Business 사용 안내</h1><p>The stand-in server's manual page; the company's own"
            + " manual is not available here.</p></body></html>";

    private static final Map<String, BiFunction<Store, JsonObject, JsonObject>> ROUTES = Map.ofEntries(
            entry("/lgn/reqLogin.data", Store::login),
            entry("/lgn/reqLogout.data", Store::logout),
            entry("/lgn/reqAuthCheck.data", Store::authCheck),
            entry("/myPage/reqMyPageList.data", Store::myPage),
            entry("/noti/reqNoticeList.data", Store::noticeList),
            entry("/noti/reqNoticeView.data", Store::noticeView),
            entry("/call/reqCallInfoView.data", Store::callInfo),
            entry("/cliBiz/reqCliBizRegist.data", Store::clientAdd),
            entry("/cliBiz/reqCliBizEdit.data", Store::clientEdit),
            entry("/cliBiz/reqCliBizDelete.data", Store::clientDelete),
            entry("/cliBiz/reqCliBizList.data", Store::clientList),
            entry("/persConn/reqPersConnRegist.data", Store::connAdd),
            entry("/persConn/reqPersConnDelete.data", Store::connDelete),
            entry("/persConn/reqPersConnList.data", Store::connList),
            entry("/memo/reqMemoRegist.data", Store::memoAdd),
            entry("/memo/reqMemoEdit.data", Store::memoEdit),
            entry("/memo/reqMemoDelete.data", Store::memoDelete),
            entry("/memo/reqMemoList.data", Store::memoList),
            entry("/sync/reqPersConnSync.data", Store::connSync),
            entry("/sync/reqMemoSync.data", Store::memoSync),
            entry("/sync/reqPersConnReset.data", Store::connReset),
            entry("/sync/reqMemoReset.data", Store::memoReset),
            entry("/cmn/reqUtpList.data", Store::colleagueList),
            entry("/cmn/reqBizList.data", Store::companyList),
            entry("/cmn/reqBizSimpleList.data", Store::companySimpleList),
            entry("/cmn/reqBizView.data", Store::companyView),
            entry("/cmn/reqSuperDeptSimpleList.data", Store::deptList),
            entry("/cmn/reqBizRegist.data", Store::companyAdd));

    private static HttpServer server;
    private static ExecutorService pool;
    private static volatile boolean verbose;

    private StandInServer() { }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh store from stubs/server/seed.json; returns the bound port. */
    public static int start(int port) {
        return start(port, DEFAULT_SEED);
    }

    /** As start(port), seeded from another file. A server already running is stopped first. */
    public static synchronized int start(int port, String seedPath) {
        stop();
        try {
            Store store = Store.load(Paths.get(seedPath));
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", exchange -> handle(store, exchange));
            pool = Executors.newFixedThreadPool(4);
            s.setExecutor(pool);
            s.start();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }

    /** Runs until killed: args[0] = port (default 8089), args[1] = seed file (default stubs/server/seed.json). */
    public static void main(String[] args) {
        verbose = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("stand-in backend listening on http://127.0.0.1:" + port);
    }

    private static void handle(Store store, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.equals("/ebms_open_notice.html") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 200, "text/html", MANUAL);
                return;
            }
            BiFunction<Store, JsonObject, JsonObject> route = ROUTES.get(path);
            if (route == null) {
                send(ex, 404, "{\"error\":\"unknown path\"}");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "{\"error\":\"POST only\"}");
                return;
            }
            JsonObject req = parse(new String(in, StandardCharsets.UTF_8));
            JsonObject res;
            if (req == null) {   // not a JSON object: the request fails like a login without an id
                res = Store.res(path.equals("/lgn/reqLogin.data") || path.equals("/lgn/reqAuthCheck.data")
                        ? Store.LOGIN_FAIL : Store.FAIL);
            } else {
                synchronized (store) {
                    res = route.apply(store, req);
                }
            }
            String out = GSON.toJson(res);
            if (verbose) System.out.println("POST " + path + " " + GSON.toJson(req) + " -> " + res.get("resultCode"));
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"error\":\"stand-in server error\"}");
        } finally {
            ex.close();
        }
    }

    private static JsonObject parse(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
