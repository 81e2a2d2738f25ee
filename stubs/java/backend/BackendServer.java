// Stand-in for the app's PHP web backend (movieDataGet.php, recentData.php, ...), which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    // refer -> recent rows in arrival order (posted key names, without referNo)
    private static final Map<String, List<Map<String, String>>> recent = new HashMap<>();
    // macAddress -> refer number
    private static final Map<String, String> refers = new HashMap<>();
    private static int nextRefer;
    // endpoint file name -> every form body posted to it
    private static final Map<String, List<Map<String, String>>> posts = new HashMap<>();

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        recent.clear();
        refers.clear();
        posts.clear();
        nextRefer = 1001;
        try {
            List<Map<String, String>> rows = catalogue();
            if (!rows.isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : rows.get(0).entrySet()) {
                    String key = e.getKey();
                    if (key.equals("id")) {
                        continue;
                    }
                    if (key.equals("Industry")) {
                        key = "industry";
                    } else if (key.equals("pathName")) {
                        key = "path";
                    }
                    row.put(key, e.getValue());
                }
                recent.computeIfAbsent("1001", k -> new ArrayList<>()).add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = BackendServer::handle;
            // Listens where the hosts file points the backend's names (127.0.0.1 as shipped).
            InetAddress address = InetAddress.getByName("backend.example");
            http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", handler);
            http.setExecutor(executor);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(executor);
            http.start();
            https.start();
        } catch (Exception e) {
            stop();
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    // Form bodies posted so far to one endpoint, e.g. posted("updateToken.php"), oldest first.
    public static synchronized List<Map<String, String>> posted(String file) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : posts.getOrDefault(file, new ArrayList<>())) {
            list.add(new LinkedHashMap<>(m));
        }
        return list;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "stubs/backend.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String file = endpoint(ex.getRequestURI().getPath());
            reply = file == null ? null : answer(file, form);
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "error";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // "/MovieFire/shareFiles/startInfomation.php" -> "shareFiles/startInfomation.php"; null for other prefixes
    private static String endpoint(String path) {
        for (String prefix : new String[] {"/MovieFire/", "/movies/", "/app/"}) {
            if (path.startsWith(prefix)) {
                return path.substring(prefix.length());
            }
        }
        return null;
    }

    private static synchronized String answer(String file, Map<String, String> form) throws IOException {
        switch (file) {
            case "movieDataGet.php": {
                JsonObject reply = new JsonObject();
                reply.add("movieList", GSON.toJsonTree(catalogue()));
                return ascii(GSON.toJson(reply));
            }
            case "recentData.php": {
                record(file, form);
                Map<String, String> row = new LinkedHashMap<>(form);
                row.remove("referNo");
                recent.computeIfAbsent(form.get("referNo"), k -> new ArrayList<>()).add(row);
                return "true";
            }
            case "recentDataGet.php": {
                List<Map<String, String>> rows = recent.get(form.get("referNo"));
                if (rows == null || rows.isEmpty()) {
                    return "false";
                }
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> row : rows) {
                    Map<String, String> out = new LinkedHashMap<>();
                    for (Map.Entry<String, String> e : row.entrySet()) {
                        String key = e.getKey();
                        if (key.equals("ImageUrlHorizontal") || key.equals("ImageUrlVertical")) {
                            key = "i" + key.substring(1);
                        }
                        out.put(key, e.getValue());
                    }
                    list.add(out);
                }
                JsonObject reply = new JsonObject();
                reply.add("recentList", GSON.toJsonTree(list));
                return ascii(GSON.toJson(reply));
            }
            case "shareFiles/startInfomation.php": {
                record(file, form);
                return refers.computeIfAbsent(form.get("macAddress"), k -> String.valueOf(nextRefer++));
            }
            case "updateToken.php":
            case "chatNotification.php":
                record(file, form);
                return "true";
            default:
                return null;
        }
    }

    private static void record(String file, Map<String, String> form) {
        String name = file.substring(file.lastIndexOf('/') + 1);
        posts.computeIfAbsent(name, k -> new ArrayList<>()).add(form);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // The allMovie rows of the database seed, in key order, every value as a string.
    private static List<Map<String, String>> catalogue() throws IOException {
        String file = System.getProperty("firebase.seed", "stubs/seed.json");
        JsonElement root;
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(r);
        }
        String all = root.getAsJsonObject().getAsJsonObject("path").get("all").getAsString();
        // URL path of the base, split as plain text: "https://h/all/" -> "all/"
        String rest = all.substring(all.indexOf("://") + 3);
        String path = rest.indexOf('/') < 0 ? "" : rest.substring(rest.indexOf('/') + 1);
        JsonElement node = root;
        for (String seg : (path + "allMovie").split("/")) {
            if (!seg.isEmpty()) {
                node = child(node, seg);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement row : children(node).values()) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : children(row).entrySet()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
            rows.add(m);
        }
        return rows;
    }

    private static JsonElement child(JsonElement node, String key) {
        JsonElement c = children(node).get(key);
        if (c == null) {
            throw new IllegalStateException("seed has no node " + key);
        }
        return c;
    }

    // Children in key order: integer keys numerically first, then the rest by text; arrays count as objects keyed "0", "1", ...
    private static Map<String, JsonElement> children(JsonElement node) {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        if (node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                entries.add(Map.entry(String.valueOf(i), node.getAsJsonArray().get(i)));
            }
        } else if (node.isJsonObject()) {
            entries.addAll(node.getAsJsonObject().entrySet());
        }
        entries.removeIf(e -> e.getValue().isJsonNull());
        entries.sort((a, b) -> {
            Long x = intKey(a.getKey());
            Long y = intKey(b.getKey());
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.getKey().compareTo(b.getKey());
        });
        Map<String, JsonElement> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : entries) {
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    private static Long intKey(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Escapes every non-ASCII char as \\uXXXX (they only occur inside JSON strings).
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
