/*
 * Stand-in for the app's backend (its hosts do not exist). A small in-process HTTP server on a
 * loopback port, started by the tests and by the start command; the app reaches it through the
 * system property "ledger.server" (see OkHttpUtils). It answers by path on any host, reads the
 * raw JSON body whatever its content type, keeps its users and their data in memory and reads
 * fixed catalogue texts from seed.json beside it. Every reply carries "status" (1 = success) and
 * "retmsg" (the message the app shows otherwise).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /**
     * One endpoint: answers a request with a JSON object or with {@link Raw} bytes, or with null
     * when the request is not its kind (the next route of the same path is then asked).
     */
    public abstract static class Route {
        public abstract Object answer(Req req) throws Exception;
    }

    /** An order (share seats or a product), shared by the books and the money endpoints. */
    public static class Order {
        public String id;
        public String userid;
        /** "seat" or "product" */
        public String kind;
        /** 1 balance, 2 WeChat, 3 trial money, 4 Alipay */
        public int paytype;
        public double amount;
        public String prepayid;
        public boolean paid;
        public String createdate;
        /** what the order buys: the product id, or the number of seats */
        public String item;
    }

    /** A reply that is not JSON (a file, a picture, a page). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, List<Route>> routes = new HashMap<String, List<Route>>();
    /** Files the server serves by path (uploaded pictures, exports, downloads). */
    private final Map<String, Raw> files = new HashMap<String, Raw>();
    /** All orders, oldest first. */
    public final List<Order> orders = new ArrayList<Order>();
    private final JsonObject seed;
    private int nextId = 10000;

    public final Accounts accounts;
    public final Books books;
    public final Entries entries;
    public final Notes notes;
    public final Investments investments;
    public final Holdings holdings;
    public final Wallet wallet;
    public final Projects projects;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        accounts = new Accounts(this);
        books = new Books(this);
        entries = new Entries(this);
        notes = new Notes(this);
        investments = new Investments(this);
        holdings = new Holdings(this);
        wallet = new Wallet(this);
        projects = new Projects(this);
        route("FINANCINGAPI/GetImgList.ashx", new Route() {
            @Override
            public Object answer(Req req) {
                JsonObject o = ok("");
                o.add("imglist", imageList("imglist"));
                o.addProperty("imgcount", o.getAsJsonArray("imglist").size());
                o.addProperty("isshow", 1);
                return o;
            }
        });
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer server = new StubServer(http);
        http.start();
        return server;
    }

    /** Base address for the "ledger.server" setting, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint for a path, e.g. "member/login.ashx" (case-insensitive). */
    void route(String path, Route route) {
        List<Route> list = routes.get(key(path));
        if (list == null) {
            list = new ArrayList<Route>();
            routes.put(key(path), list);
        }
        list.add(route);
    }

    JsonObject seed() {
        return seed;
    }

    /** Serves bytes at a path; returns the absolute URL. */
    String putFile(String path, Raw raw) {
        files.put(key(path), raw);
        return baseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /** A stored file, or for /img/NAME.png a plain placeholder picture in a colour of its own. */
    private Raw file(String path) throws IOException {
        Raw raw = files.get(key(path));
        if (raw == null && path.startsWith("/img/") && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 160, 80);
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bos);
            raw = new Raw("image/png", bos.toByteArray());
        }
        return raw;
    }

    /** A seed list whose "imgurl" fields are paths on this server, made absolute. */
    JsonArray imageList(String name) {
        JsonArray list = seed.getAsJsonArray(name).deepCopy();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("imgurl")) {
                o.addProperty("imgurl", baseUrl() + o.get("imgurl").getAsString());
            }
        }
        return list;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int code = 200;
        try {
            List<Route> list = routes.get(key(exchange.getRequestURI().getPath()));
            Object answer = null;
            if (list != null) {
                Req req = new Req(exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
                synchronized (this) {
                    for (int i = 0; i < list.size() && answer == null; i++) {
                        answer = list.get(i).answer(req);
                    }
                }
            }
            if (answer == null) {
                answer = file(exchange.getRequestURI().getPath());
            }
            if (answer == null) {
                code = 404;
                out = ("no such path: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            } else {
                if (answer instanceof Raw) {
                    type = ((Raw) answer).contentType;
                    out = ((Raw) answer).bytes;
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A successful reply. */
    static JsonObject ok(String retmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("retmsg", retmsg);
        return o;
    }

    /** A refused reply with the message the app shows. */
    static JsonObject fail(String retmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("retmsg", retmsg);
        return o;
    }

    /** The request: the JSON body (empty when there is none) and the query parameters. */
    public static class Req {
        final JsonObject body;
        final Map<String, String> query = new HashMap<String, String>();

        Req(String rawQuery, String text) {
            JsonObject parsed = new JsonObject();
            if (text.trim().startsWith("{")) {
                parsed = JsonParser.parseString(text).getAsJsonObject();
            }
            body = parsed;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        /** A field as text ("" when missing or null); numbers arrive as their text. */
        String str(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) {
                return query.containsKey(name) ? query.get(name) : "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int integer(String name, int def) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A field that may hold JSON itself or JSON written as text. */
        JsonElement json(String name) {
            JsonElement e = body.get(name);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                return JsonParser.parseString(e.getAsString());
            }
            return e;
        }
    }
}
