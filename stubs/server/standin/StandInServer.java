/*
 * Stand-in for the two servers the app talks to and no one can reach here, both ad services: the
 * app's backend (/adsdk/api: init, show, click, error, exit, feedback) and the ad SDK's ad server
 * (/adsdk/api/sdk: ad requests, show and click reports), plus the images their answers point at.
 * A plain HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (useAsProxy), so the
 * code's placeholder hosts stay as they are. It answers from inventory.json and keeps, in order,
 * every request it received.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StandInServer {
    /** A request as received: its path and its decrypted JSON. */
    public static class Received {
        public final String path;
        public final JsonObject json;

        Received(String path, JsonObject json) {
            this.path = path;
            this.json = json;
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
    private final List<Received> received = new ArrayList<>();
    private int lastShowId;
    private boolean held;
    /** What it answers from: the init answer's data and the ads by elementId; tests may change it. */
    public JsonObject inventory;

    public StandInServer() throws IOException {
        resetInventory();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void resetInventory() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/inventory.json")) {
            inventory = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        synchronized (received) {
            received.clear();
        }
    }

    /** Makes the JVM's HttpURLConnection (HttpNet, NoHttp, Glide) reach this server for every http URL. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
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

    public void stop() {
        server.stop(0);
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
        Received request = new Received(path, JsonParser.parseReader(reader).getAsJsonObject());
        synchronized (received) {
            received.add(request);
        }
        awaitRelease();
        JsonElement answer = adServer ? answerAdServer(request) : answerBackend(request);
        String text = new Gson().toJson(answer);
        String enc = adServer ? com.nb.ad.advanced.crypto.SecurityUtil.encryptData(text)
                : com.dq.flashlight.v1.SecurityUtil.encryptData(text);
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
