/*
 * Stand-in for the two servers the app talks to and no one can reach here, both ad services: the
 * app's backend (/adsdk/api: init, show, click, error, exit, feedback) and the ad SDK's ad server
 * (/adsdk/api/sdk: ad requests, show and click reports), plus the images their answers point at.
 * An HTTP and an HTTPS server on 127.0.0.1 that the app reaches through the JVM's proxy settings
 * (useAsProxy), so the code's placeholder hosts stay as they are: plain requests come to the HTTP
 * server, and HTTPS ones through a CONNECT tunnel to the HTTPS server, whose certificate keytool
 * makes for those hosts at each start and which the JVM is told to trust. It answers from
 * inventory.json and keeps, in order, every request it received.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    /** A request as received: its path, its decrypted JSON, and whether it came over HTTPS. */
    public static class Received {
        public final String path;
        public final JsonObject json;
        public final boolean secure;

        Received(String path, JsonObject json, boolean secure) {
            this.path = path;
            this.json = json;
            this.secure = secure;
        }

        public boolean isAdServer() {
            return path.endsWith("/sdk");
        }

        public String action() {
            return json.has("action") ? json.get("action").getAsString() : "";
        }

        @Override
        public String toString() {
            return path + " " + json;
        }
    }

    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final ExecutorService tunnels = Executors.newCachedThreadPool();
    private final List<Received> received = new ArrayList<>();
    private int lastShowId;
    private boolean held;
    /** What it answers from: the init answer's data and the ads by elementId; tests may change it. */
    public JsonObject inventory;
    /** When set, the backend answers this text as it is, unencrypted, as a captive portal's page would. */
    public String plainBackendAnswer;

    public StandInServer() throws Exception {
        resetInventory();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        tls = makeTls();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        tunnels.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    tunnels.execute(() -> connect(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** A key and certificate for the hosts the code names, made by the JDK's keytool, as server key and client trust. */
    private static SSLContext makeTls() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "standin.p12");
        char[] password = "standin".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=standin", "-ext", "SAN=dns:adserver.example,dns:ads.example",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } finally {
            store.delete();
            dir.delete();
        }
    }

    /** Answers a proxy's CONNECT, then passes the bytes both ways between the client and the HTTPS server. */
    private void connect(Socket client) {
        try (client; Socket target = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // The CONNECT request ends with a blank line.
            int last = 0;
            while (last != 0x0d0a0d0a) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = (last << 8) | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            tunnels.execute(() -> {
                try {
                    target.getInputStream().transferTo(client.getOutputStream());
                    client.shutdownOutput();
                } catch (IOException ignored) {
                    // The other side closed.
                }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException ignored) {
            // Either side closed.
        }
    }

    public void resetInventory() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/inventory.json")) {
            inventory = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        plainBackendAnswer = null;
        synchronized (received) {
            received.clear();
        }
    }

    /** Makes the JVM's HttpURLConnection (HttpNet, NoHttp, Glide) reach this server for every http and https URL. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Answers nothing until release(), as a slow network would: the start lets the app lay out its screen meanwhile. */
    public synchronized void hold() {
        held = true;
    }

    public synchronized void release() {
        held = false;
        notifyAll();
    }

    private synchronized void awaitRelease() {
        while (held) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void stop() throws IOException {
        server.stop(0);
        https.stop(0);
        tunnel.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            try (InputStream png = StandInServer.class.getResourceAsStream("/placeholder.png")) {
                reply(exchange, "image/png", png.readAllBytes(), 200);
            }
            return;
        }
        boolean adServer = path.endsWith("/sdk");
        String info = null;
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("info=")) {
                info = URLDecoder.decode(pair.substring(5), "utf-8");
            }
        }
        String plain = info == null ? null
                : adServer ? com.nb.ad.advanced.crypto.SecurityUtil.decryptData(info)
                : com.dq.flashlight.v1.SecurityUtil.decryptData(info);
        if (plain == null) {
            reply(exchange, "text/plain", new byte[0], 400);
            return;
        }
        JsonReader reader = new JsonReader(new StringReader(plain));
        reader.setLenient(true);
        Received request = new Received(path, JsonParser.parseReader(reader).getAsJsonObject(), exchange instanceof HttpsExchange);
        synchronized (received) {
            received.add(request);
        }
        awaitRelease();
        JsonElement answer = adServer ? answerAdServer(request) : answerBackend(request);
        String text = new Gson().toJson(answer);
        String enc = adServer ? com.nb.ad.advanced.crypto.SecurityUtil.encryptData(text)
                : com.dq.flashlight.v1.SecurityUtil.encryptData(text);
        if (!adServer && plainBackendAnswer != null) {
            enc = plainBackendAnswer;
        }
        reply(exchange, "text/plain; charset=utf-8", enc.getBytes(StandardCharsets.UTF_8), 200);
    }

    private synchronized JsonObject answerBackend(Received request) {
        JsonObject answer = new JsonObject();
        switch (request.action()) {
            case "init":
                answer.addProperty("code", 10000);
                answer.add("data", inventory.get("init"));
                break;
            case "show":
            case "error":
                // A show is given a new show_id; so is an error, which the app carries to its next show.
                answer.addProperty("status", request.action().equals("show") ? 1 : 0);
                JsonObject data = new JsonObject();
                data.addProperty("show_id", String.valueOf(++lastShowId));
                answer.add("data", data);
                break;
            default:
                answer.addProperty("status", 1);
        }
        return answer;
    }

    private synchronized JsonObject answerAdServer(Received request) {
        JsonObject answer = new JsonObject();
        JsonObject ads = inventory.getAsJsonObject("ads");
        String elementId = request.json.has("elementId") ? request.json.get("elementId").getAsString() : "";
        if (!request.action().isEmpty()) {
            answer.addProperty("code", 10000);
        } else if (ads.has(elementId)) {
            answer.addProperty("code", 10000);
            answer.add("data", ads.get(elementId));
        } else {
            // No fill.
            answer.addProperty("code", 11006);
        }
        return answer;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body, int status) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
