package eventapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event API server that the visitors book talks to, which is not part of this code.
 * It listens on 127.0.0.1 and answers the two calls the way the app reads them:
 * insertVisitorDetails keeps the visitors it is sent for that company and event and answers "00";
 * emailVisitorDetails answers "03" when that company has none kept, else writes the e-mail of its
 * visitors into the outbox folder as [company name].eml and answers "00". A request without a company
 * name gets "02", a body it cannot read "01".
 */
public class EventApiServer {

    private final HttpServer server;
    private final Path outbox;
    private final Map<String, List<JsonObject>> visitors = new HashMap<>();

    public EventApiServer(Path outbox) throws IOException {
        this.outbox = outbox;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clubwizard-event/api/insertVisitorDetails", exchange -> answer(exchange, false));
        server.createContext("/clubwizard-event/api/emailVisitorDetails", exchange -> answer(exchange, true));
        server.start();
    }

    /** The base that the app's "api_base_url" preference takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/clubwizard-event/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean email) throws IOException {
        String status;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new JsonParser().parse(reader).getAsJsonObject();
            JsonElement company = body.get("companyName");
            if (company == null || company.getAsString().isEmpty())
                status = "02";
            else
                status = email ? email(body) : insert(body);
        } catch (RuntimeException e) {
            status = "01";
        }
        byte[] response = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    private synchronized String insert(JsonObject body) {
        List<JsonObject> kept = visitors.computeIfAbsent(key(body), k -> new ArrayList<>());
        for (JsonElement visitor : body.getAsJsonArray("visitorsList"))
            kept.add(visitor.getAsJsonObject());
        return "00";
    }

    private synchronized String email(JsonObject body) throws IOException {
        List<JsonObject> kept = visitors.get(key(body));
        if (kept == null)
            return "03";
        String company = body.get("companyName").getAsString();
        StringBuilder mail = new StringBuilder("To: " + body.get("companyEmail").getAsString()
                + "\nSubject: Visitors of " + company + "\n\n");
        for (JsonObject visitor : kept)
            mail.append(text(visitor, "register_number")).append(", ").append(text(visitor, "name")).append(", ")
                    .append(text(visitor, "visitedDate")).append(", ").append(text(visitor, "remarks")).append('\n');
        Files.write(outbox.resolve(company + ".eml"), mail.toString().getBytes(StandardCharsets.UTF_8));
        return "00";
    }

    private static String key(JsonObject body) {
        return body.get("companyName").getAsString() + "/" + text(body, "eventId");
    }

    private static String text(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
