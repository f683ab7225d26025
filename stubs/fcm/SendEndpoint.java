package fcm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the FCM send endpoint (POST /fcm/send), a server that can't be had here. It listens
 * on 127.0.0.1 and keeps each message it accepts: one whose "to" holds a token, sent with an
 * "Authorization: key=…" header. The app reaches it through the system property "fcm.url" set to
 * url().
 */
public class SendEndpoint implements HttpHandler {

    /** The messages accepted, as sent: {"to": token, "data": {…}}. */
    public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());

    private final HttpServer server;

    /** Starts the endpoint; port 0 takes a free one. */
    public SendEndpoint(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fcm/send", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject response = new JsonObject();
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (key == null || !key.startsWith("key=")) {
            status = 401;
        } else {
            JsonObject message = new JsonParser().parse(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement to = message.get("to");
            boolean accepted = to != null && to.isJsonPrimitive() && !to.getAsString().isEmpty();
            JsonObject result = new JsonObject();
            if (accepted) {
                messages.add(message);
                result.addProperty("message_id", "0:" + System.nanoTime());
            } else {
                result.addProperty("error", "MissingRegistration");
            }
            JsonArray results = new JsonArray();
            results.add(result);
            response.addProperty("multicast_id", System.nanoTime());
            response.addProperty("success", accepted ? 1 : 0);
            response.addProperty("failure", accepted ? 0 : 1);
            response.addProperty("canonical_ids", 0);
            response.add("results", results);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
