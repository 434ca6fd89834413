/*
 * Stand-in for the ad server (not the real service): a plain HTTP and HTTPS server on loopback that the
 * code's own host names reach through the JVM's hosts file (stubs/hosts.txt, written by the build with
 * -Djdk.net.hosts.file). It answers each request from data the run gives it: a route set with answer(...),
 * else a file under stubs/data/ named by the request path (stubs/data/ap/v1/sdk/media/joincampaign.json, or
 * joincampaign@VALUE.json when the request carries VALUE; "${name}" in a .json file is the value the request sent
 * under that name; any other file, such as an image, goes out as its bytes), else 404. Every request is recorded
 * for the run to read back.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServerStandIn {

    /** One request as the server received it. */
    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, List<String>> headers;

        Request(String method, String host, String path, String query, String body, Map<String, List<String>> headers) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.body = body; this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    private static AdServerStandIn running;

    private final Map<String, Function<Request, String>> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private File dataDir = new File("stubs/data");

    /**
     * Starts the server once per JVM (HTTP on port 80, HTTPS on 443 of -Dstandin.ip) and clears it for a new run.
     * Robolectric loads this class anew in each sandbox, so the sockets are kept in a JDK-typed slot of the
     * system properties and hand each request to the instance of the newest run.
     */
    @SuppressWarnings("unchecked")
    public static synchronized AdServerStandIn start() throws Exception {
        if (running == null) {
            running = new AdServerStandIn();
        }
        AtomicReference<HttpHandler> current = (AtomicReference<HttpHandler>) System.getProperties().get("standin.handler");
        if (current == null) {
            current = new AtomicReference<>();
            AtomicReference<HttpHandler> slot = current;
            InetAddress ip = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
            List<HttpServer> servers = new ArrayList<>();
            servers.add(HttpServer.create(new InetSocketAddress(ip, Integer.getInteger("standin.httpPort", 80)), 50));
            String keystore = System.getProperty("standin.keystore");
            if (keystore != null) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, Integer.getInteger("standin.httpsPort", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
                servers.add(https);
            }
            for (HttpServer server : servers) {
                server.createContext("/", ex -> slot.get().handle(ex));
                server.start();
            }
            System.getProperties().put("standin.handler", current);
        }
        current.set(running::handle);
        running.reset();
        return running;
    }

    private static SSLContext tls(String keystore) throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Forgets routes and recorded requests. */
    public void reset() {
        routes.clear();
        received.clear();
    }

    /** Reads answers from files under this folder (request path + ".json", or the path itself). */
    public AdServerStandIn dataFrom(File dir) {
        dataDir = dir;
        return this;
    }

    /** Answers every request whose path ends with pathSuffix with this body. */
    public AdServerStandIn answer(String pathSuffix, String body) {
        return answer(pathSuffix, r -> body);
    }

    /** Answers every request whose path ends with pathSuffix with what the function makes of it (null = 500). */
    public AdServerStandIn answer(String pathSuffix, Function<Request, String> reply) {
        routes.put(pathSuffix, reply);
        return this;
    }

    public List<Request> requests() {
        return new ArrayList<>(received);
    }

    /** The recorded requests whose path ends with pathSuffix. */
    public List<Request> requests(String pathSuffix) {
        List<Request> out = new ArrayList<>();
        for (Request r : received) {
            if (r.path.endsWith(pathSuffix)) out.add(r);
        }
        return out;
    }

    /**
     * A file "<path>@<value>.json" whose value the request's query or body carries, also inside the Base64 "q"
     * parameter, answers before "<path>.json".
     */
    private File byValue(Request req) {
        File plain = new File(dataDir, req.path);
        File[] files = plain.getParentFile() == null ? null : plain.getParentFile().listFiles();
        if (files == null) return null;
        String sent = req.query + " " + req.body + " " + unpacked(req);
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith(plain.getName() + "@") && name.endsWith(".json")
                    && sent.contains(name.substring(plain.getName().length() + 1, name.length() - 5))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Fills "${name}" in a data file with the value the request sent under that name: a query or form parameter,
     * one inside the Base64 "q" parameter the SDK packs its queries in, or a top-level field of a JSON body.
     */
    static String withSentValues(String data, Request req) {
        if (!data.contains("${")) return data;
        Map<String, String> sent = new HashMap<>();
        for (String form : new String[] {req.query, req.body}) {
            if (form == null) continue;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                sent.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        sent.putAll(paramsOf(unpacked(req)));
        try {
            org.json.JSONObject json = new org.json.JSONObject(req.body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sent.put(key, String.valueOf(json.get(key)));
            }
        } catch (Exception notJson) {
            // a form or empty body
        }
        for (Map.Entry<String, String> e : sent.entrySet()) {
            data = data.replace("${" + e.getKey() + "}", e.getValue());
        }
        return data;
    }

    /** The query text the SDK packs in a Base64 "q" parameter of the query or body ("" when there is none). */
    private static String unpacked(Request req) {
        StringBuilder out = new StringBuilder();
        for (String form : new String[] {req.query, req.body}) {
            if (form == null) continue;
            for (String pair : form.split("&")) {
                if (!pair.startsWith("q=")) continue;
                try {
                    String value = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                    out.append(out.length() == 0 ? "" : "&").append(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException notBase64) {
                    // a plain q parameter
                }
            }
        }
        return out.toString();
    }

    private static Map<String, String> paramsOf(String form) {
        Map<String, String> out = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    private void handle(HttpExchange ex) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(buf);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request req = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), buf.toString(StandardCharsets.UTF_8), ex.getRequestHeaders());
            received.add(req);
            int status = 200;
            String type = null;
            byte[] out;
            Function<Request, String> route = null;
            int best = -1;
            for (Map.Entry<String, Function<Request, String>> e : routes.entrySet()) {
                if (req.path.endsWith(e.getKey()) && e.getKey().length() > best) {
                    route = e.getValue();
                    best = e.getKey().length();
                }
            }
            if (route != null) {
                String body = route.apply(req);
                if (body == null) { status = 500; body = ""; }
                out = body.getBytes(StandardCharsets.UTF_8);
            } else {
                File f = byValue(req);
                if (f == null) f = new File(dataDir, req.path + ".json");
                if (!f.isFile()) f = new File(dataDir, req.path);
                if (f.isFile() && f.getName().endsWith(".json")) {
                    out = withSentValues(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), req).getBytes(StandardCharsets.UTF_8);
                } else if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = URLConnection.guessContentTypeFromName(f.getName());
                } else {
                    status = 404;
                    out = new byte[0];
                }
            }
            ex.getResponseHeaders().add("Content-Type", type != null ? type : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
