/*
 * Construction reads the data file and turns each seeded order and call into a timestamped
 * in-memory record; start then serves them. Each request enters handle, which parses the query and
 * any POST body and answers /health and /login without a token. Once the token is known, handle
 * passes the rest to route, which runs under the server's lock together with login, order, orders
 * and settings. The public lists and accessors let code that runs the server in the same process
 * see what the app posted.
 */
package com.teldevik.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app backend and the mentor service (neither can be had here): one small HTTP
 * server on loopback that serves every endpoint of the app's api/ interfaces from its own data
 * file, stubs/backend.json, and keeps its state in memory while it runs. It checks the password
 * and the Authorization header, pages lists by limit/offset/since, applies order state changes
 * from the data file's transition table (409 with the order for a refused one), and records
 * acknowledgements and heartbeats. With a publisher it announces logins and changed orders on
 * the account's realtime channels.
 */
public class BackendServer {

    /**
     * Where the realtime messages go; the realtime stand-in is one.
     */
    public interface Publisher {
        void publish(String channel, String message);
    }

    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject account;
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> calls = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, Long> createdAt = new HashMap<>();
    public final List<JsonObject> acknowledgements = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> heartbeats = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> boosts = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> deliveryRequests = Collections.synchronizedList(new ArrayList<JsonObject>());
    private volatile Publisher publisher;
    /**
     * Manual order ids count up from this fixed value on each new server.
     */
    private int nextOrderId = 5001;

    public BackendServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        account = data.getAsJsonObject("account");
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            // Seeded times are relative to construction: a minutesAgo of 15 gives now minus 900000
            // ms, and entityMeta.order_time gets that time in seconds.
            long time = now - order.remove("minutesAgo").getAsLong() * 60000L;
            JsonObject details = order.has("details") ? order.remove("details").getAsJsonObject() : new JsonObject();
            order.addProperty("createdAt", iso(time));
            order.addProperty("updatedAt", iso(time));
            order.getAsJsonObject("entityMeta").addProperty("order_time", time / 1000);
            // Each seeded order starts with one history entry from null to its current state,
            // carrying the details removed above.
            JsonObject history = stateChange(null, order.get("currentState").getAsString(), details, time);
            JsonArray stateHistory = new JsonArray();
            stateHistory.add(history);
            order.add("stateHistory", stateHistory);
            order.add("currentStateDetails", currentStateDetails(history));
            createdAt.put(order.get("id").getAsString(), time / 1000);
            orders.add(order);
        }
        for (JsonElement element : data.getAsJsonArray("calls")) {
            JsonObject call = element.getAsJsonObject();
            long time = now - call.remove("minutesAgo").getAsLong() * 60000L;
            call.getAsJsonObject("entityMeta").addProperty("callTime", time / 1000);
            createdAt.put(call.get("id").getAsString(), time / 1000);
            calls.add(call);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Runs the stand-ins by themselves, the backend and the realtime server on the given ports
     * (any free one without), the printer on its own, until stopped.
     */
    public static void main(String[] args) throws Exception {
        RealtimeServer realtime = new RealtimeServer(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.setPublisher(realtime);
        PrinterServer printer = new PrinterServer();
        realtime.start();
        backend.start();
        printer.start();
        System.out.println("Backend and mentor service: " + backend.url());
        System.out.println("Realtime (PubNub origin): " + realtime.origin());
        System.out.println("Printer: http://127.0.0.1:" + PrinterServer.PORT);
        Thread.currentThread().join();
    }

    private static Path dataFile() {
        Path path = Paths.get("stubs", "backend.json");
        // Looks in stubs under the working directory first, then in stubs beside that directory.
        return Files.exists(path) ? path : Paths.get(System.getProperty("user.dir"), "..", "stubs", "backend.json");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public JsonObject account() {
        return account;
    }

    public synchronized JsonObject order(String id) {
        for (JsonObject order : orders) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized JsonObject settings() {
        return settingsAnswer();
    }

    /**
     * Signs the account in as another device would; the new session is announced like any login.
     */
    public synchronized JsonObject login(String email, String password) {
        // The email is matched ignoring case and the password exactly; each success issues a fresh
        // token, which stays valid while the server runs because nothing here removes tokens.
        if (!account.get("identificationCode").getAsString().equalsIgnoreCase(email)
                || !account.get("passCode").getAsString().equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String sessionId = UUID.randomUUID().toString();
        tokens.put(token, sessionId);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("sessionId", sessionId);
        JsonObject event = new JsonObject();
        event.addProperty("identificationCode", account.get("identificationCode").getAsString());
        event.addProperty("sessionId", sessionId);
        publish(account.getAsJsonObject("channelsConfig").get("loginEvent").getAsString(), event);
        return answer;
    }

    private void publish(String channel, JsonObject message) {
        Publisher current = publisher;
        if (current != null) {
            current.publish(channel, gson.toJson(message));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = null;
            if (method.equals("POST")) {
                body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (path.equals("/health")) {
                send(exchange, 200, gson.toJsonTree("ok"));
                return;
            }
            if (path.equals("/login") && method.equals("POST")) {
                String email = body.has("identificationCode") ? body.get("identificationCode").getAsString() : "";
                String password = body.has("passCode") ? body.get("passCode").getAsString() : "";
                JsonObject answer = login(email, password);
                if (answer == null) {
                    send(exchange, 401, message("Invalid email or password"));
                } else {
                    send(exchange, 200, answer);
                }
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (token == null || !tokens.containsKey(token)) {
                    send(exchange, 401, message("Unauthorized"));
                    return;
                }
            }
            route(exchange, method, path, query, body);
        } catch (RuntimeException e) {
            send(exchange, 400, message("Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private synchronized void route(HttpExchange exchange, String method, String path, Map<String, String> query,
                                    JsonObject body) throws IOException {
        // A path like /orders/17/state splits into orders, 17 and state; the state route accepts
        // both orders and tr-orders.
        String[] parts = path.substring(1).split("/");
        if (path.equals("/configuration")) {
            send(exchange, 200, configuration());
        } else if (path.equals("/entities/orders")) {
            send(exchange, 200, page(ordersOf(false), query));
        } else if (path.equals("/entities/tr-orders")) {
            send(exchange, 200, page(ordersOf(true), query));
        } else if (path.equals("/entities/calls") || path.equals("/calls")) {
            // Calls logged against entities come from the first chain, the virtual number's own
            // from the second.
            List<JsonObject> chain = new ArrayList<>();
            for (JsonObject call : calls) {
                if (call.has("chain") == path.equals("/entities/calls")) {
                    chain.add(call);
                }
            }
            send(exchange, 200, page(chain, query));
        } else if (parts.length >= 3 && (parts[0].equals("orders") || parts[0].equals("tr-orders")) && parts[2].equals("state")) {
            changeState(exchange, parts[1], body);
        } else if (parts.length == 3 && parts[0].equals("orders") && parts[2].equals("delivery")) {
            requestDelivery(exchange, parts[1], body);
        } else if (parts.length == 4 && parts[0].equals("orders") && parts[3].equals("cancel")) {
            cancelDelivery(exchange, parts[1], body);
        } else if (path.equals("/orders/manual")) {
            createManualOrder(exchange, body);
        } else if (path.equals("/customers/boost")) {
            boost(exchange, body);
        } else if (parts.length == 2 && parts[0].equals("customers")) {
            customer(exchange, parts[1]);
        } else if (path.equals("/acknowledge")) {
            acknowledgements.add(body);
            send(exchange, 200, new JsonObject());
        } else if (path.equals("/alive")) {
            heartbeats.add(body);
            send(exchange, 200, new JsonObject());
        } else if (path.equals("/settings") && method.equals("GET")) {
            send(exchange, 200, settingsAnswer());
        } else if (path.equals("/settings")) {
            updateSettings(exchange, body);
        } else {
            send(exchange, 404, message("Not found"));
        }
    }

    private JsonObject configuration() {
        JsonObject configuration = new JsonObject();
        for (String key : new String[]{"userId", "identificationCode", "fullName", "tlToken", "publisherToken", "intercomHash",
                "iotOutletIds", "awsIOTAccessKeyId", "awsIOTHost", "awsIOTRegion", "awsIOTSecretKey", "brandDetails", "channelsConfig", "loyaltyConfig", "updateStatus", "permissions"}) {
            configuration.add(key, account.get(key));
        }
        for (String key : new String[]{"locations", "deliveryAreas", "deliveryPartners", "stateConfigs"}) {
            configuration.add(key, data.get(key));
        }
        return configuration;
    }

    private List<JsonObject> ordersOf(boolean tr) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("entityType").getAsString().equals("TR") == tr) {
                list.add(order);
            }
        }
        return list;
    }

    /**
     * The entities made at or after since, newest first, from offset, at most limit of them.
     */
    private JsonObject page(List<JsonObject> entities, Map<String, String> query) {
        // Defaults are since 0, limit 100 and offset 0. With 7 matching entities, offset 5 and
        // limit 5, the page holds 2, remaining is max(0, 7-5-5) = 0 and nextOffset is 7.
        long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject entity : entities) {
            if (createdAt.get(entity.get("id").getAsString()) >= since) {
                matching.add(entity);
            }
        }
        matching.sort((a, b) -> Long.compare(createdAt.get(b.get("id").getAsString()), createdAt.get(a.get("id").getAsString())));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(matching.size(), offset + limit); i++) {
            page.add(matching.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("entities", page);
        answer.addProperty("remaining", Math.max(0, matching.size() - offset - limit));
        answer.addProperty("nextOffset", offset + page.size());
        return answer;
    }

    private void changeState(HttpExchange exchange, String id, JsonObject body) throws IOException {
        JsonObject order = order(id);
        if (order == null) {
            send(exchange, 404, message("No such order"));
            return;
        }
        String next = body.get("nextState").getAsString();
        JsonObject details = body.has("details") && body.get("details").isJsonObject() ? body.getAsJsonObject("details") : new JsonObject();
        JsonArray possible = order.getAsJsonObject("currentStateDetails").getAsJsonArray("possibleNextStates");
        if (!possible.contains(gson.toJsonTree(next))) {
            JsonObject answer = message("The order can't move from " + order.get("currentState").getAsString() + " to " + next);
            answer.add("order", order);
            send(exchange, 409, answer);
            return;
        }
        if (next.equals("CONTACT_VENDOR")) {
            // A contact request leaves the state as it is and is recorded in its details.
            JsonObject current = order.getAsJsonObject("currentStateDetails").getAsJsonObject("details");
            JsonArray requests = current.has("contact_partner_state") ? current.getAsJsonArray("contact_partner_state") : new JsonArray();
            JsonObject request = new JsonObject();
            request.addProperty("brandUserId", account.get("userId").getAsString());
            request.addProperty("timestamp", iso(System.currentTimeMillis()));
            requests.add(request);
            current.add("contact_partner_state", requests);
        } else {
            moveTo(order, next, details);
        }
        send(exchange, 200, order);
        announce(order);
    }

    private void moveTo(JsonObject order, String next, JsonObject details) {
        long now = System.currentTimeMillis();
        JsonObject history = stateChange(order.get("currentState").getAsString(), next, details, now);
        order.getAsJsonArray("stateHistory").add(history);
        order.add("currentStateDetails", currentStateDetails(history));
        order.addProperty("currentState", next);
        order.addProperty("updatedAt", iso(now));
    }

    private JsonObject stateChange(String from, String to, JsonObject details, long time) {
        JsonObject change = new JsonObject();
        change.addProperty("changedFrom", from);
        change.addProperty("changedTo", to);
        change.addProperty("changedAt", iso(time));
        change.add("details", details);
        // Every history entry, including the seeded first one, is tagged with this fixed source.
        change.addProperty("source", "merchant-app");
        return change;
    }

    private JsonObject currentStateDetails(JsonObject history) {
        JsonObject current = history.deepCopy();
        // A state missing from the transition table gets an empty list, so any change from it is
        // refused with 409.
        JsonArray next = data.getAsJsonObject("transitions").getAsJsonArray(history.get("changedTo").getAsString());
        current.add("possibleNextStates", next == null ? new JsonArray() : next.deepCopy());
        return current;
    }

    private void announce(JsonObject order) {
        for (JsonElement channel : account.getAsJsonObject("channelsConfig").getAsJsonArray("entityStates")) {
            publish(channel.getAsString(), order);
        }
    }

    private void requestDelivery(HttpExchange exchange, String id, JsonObject body) throws IOException {
        JsonObject order = order(id);
        if (order == null) {
            send(exchange, 404, message("No such order"));
            return;
        }
        if (!order.get("currentState").getAsString().equals("REQUESTING_DELIVERY")) {
            send(exchange, 400, message("Delivery can only be requested for an order in REQUESTING_DELIVERY"));
            return;
        }
        String service = body.has("logisticService") && !body.get("logisticService").isJsonNull()
                ? body.get("logisticService").getAsString() : null;
        if (!isPartner(service, order.get("locationId").getAsString())) {
            send(exchange, 400, message("Unknown delivery service"));
            return;
        }
        deliveryRequests.add(body);
        JsonObject details = new JsonObject();
        details.addProperty("logisticService", service);
        // The shipment id joins the order id and the count of delivery requests so far: if the
        // third request overall is for order 17, it gives SHP-17-3.
        details.addProperty("shipmentId", "SHP-" + id + "-" + (deliveryRequests.size()));
        moveTo(order, "DELIVERY_REQUESTED", details);
        send(exchange, 200, success("Delivery requested"));
        announce(order);
    }

    private boolean isPartner(String service, String locationId) {
        for (JsonElement element : data.getAsJsonArray("deliveryPartners")) {
            JsonObject partner = element.getAsJsonObject();
            if (partner.get("logisticService").getAsString().equals(service)
                    && partner.get("locationId").getAsString().equals(locationId)) {
                return true;
            }
        }
        return false;
    }

    private void cancelDelivery(HttpExchange exchange, String id, JsonObject body) throws IOException {
        JsonObject order = order(id);
        if (order == null) {
            send(exchange, 404, message("No such order"));
            return;
        }
        JsonObject details = order.getAsJsonObject("currentStateDetails").getAsJsonObject("details");
        String shipmentId = body.has("shipmentId") && !body.get("shipmentId").isJsonNull() ? body.get("shipmentId").getAsString() : null;
        // The cancel matches only the shipment id kept in the current state's details, which a
        // later change through moveTo replaces.
        if (!details.has("shipmentId") || !details.get("shipmentId").getAsString().equals(shipmentId)) {
            send(exchange, 400, message("No delivery with that shipment id"));
            return;
        }
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("shipmentId", shipmentId);
        moveTo(order, "DELIVERY_CANCELLED", cancelled);
        send(exchange, 200, order);
        announce(order);
    }

    private void createManualOrder(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject customer = body.getAsJsonObject("customerDetails");
        JsonObject orderDetails = body.getAsJsonObject("orderDetails");
        String locationId = body.has("locationId") ? body.get("locationId").getAsString() : null;
        if (customer == null || orderDetails == null || location(locationId) == null
                || !customer.has("mobile") || !customer.has("name") || !orderDetails.has("orderTotal")) {
            send(exchange, 400, message("Customer, location and order total are required"));
            return;
        }
        long now = System.currentTimeMillis();
        String id = String.valueOf(nextOrderId++);
        JsonObject address = new JsonObject();
        address.add("address", customer.get("address"));
        address.add("city", customer.get("area"));
        address.add("location_name", location(locationId).get("name"));
        JsonObject customerDetails = new JsonObject();
        customerDetails.add("name", customer.get("name"));
        customerDetails.add("email", customer.get("email"));
        customerDetails.add("mobile", customer.get("mobile"));
        customerDetails.add("address", address);
        JsonObject cart = new JsonObject();
        cart.add("total", orderDetails.get("orderTotal"));
        cart.add("sub_total", orderDetails.get("orderTotal"));
        cart.addProperty("payment_mode", orderDetails.has("paymentMethod") ? orderDetails.get("paymentMethod").getAsString() : "cod");
        cart.add("items", new JsonArray());
        JsonObject meta = new JsonObject();
        meta.addProperty("order_id", "MO-" + id);
        meta.addProperty("location_id", locationId);
        meta.addProperty("aggregator_name", "Manual");
        meta.addProperty("order_time", now / 1000);
        meta.add("customer_details", customerDetails);
        meta.add("cart", cart);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("entityType", "MO");
        order.addProperty("locationId", locationId);
        order.addProperty("currentState", "PENDING");
        order.addProperty("createdAt", iso(now));
        order.addProperty("updatedAt", iso(now));
        order.add("entityMeta", meta);
        JsonObject history = stateChange(null, "PENDING", new JsonObject(), now);
        JsonArray stateHistory = new JsonArray();
        stateHistory.add(history);
        order.add("stateHistory", stateHistory);
        order.add("currentStateDetails", currentStateDetails(history));
        createdAt.put(id, now / 1000);
        orders.add(order);
        send(exchange, 200, order);
        // A new order is announced on the entities channels, while changes to an order go to
        // entityStates.
        for (JsonElement channel : account.getAsJsonObject("channelsConfig").getAsJsonArray("entities")) {
            publish(channel.getAsString(), order);
        }
    }

    private JsonObject location(String locationId) {
        for (JsonElement element : data.getAsJsonArray("locations")) {
            if (element.getAsJsonObject().get("locationId").getAsString().equals(locationId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void customer(HttpExchange exchange, String mobile) throws IOException {
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("mobile").getAsString().equals(mobile)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.add("name", customer.get("name"));
                answer.add("mobile", customer.get("mobile"));
                answer.add("email", customer.get("email"));
                answer.add("address", customer.getAsJsonObject("address").get("address"));
                answer.add("area", customer.getAsJsonObject("address").get("city"));
                send(exchange, 200, answer);
                return;
            }
        }
        send(exchange, 404, message("No customer with that number"));
    }

    /**
     * Each customer needs a phone number of 7 to 15 digits and the country code of a location.
     */
    private void boost(HttpExchange exchange, JsonObject body) throws IOException {
        JsonArray customers = body.getAsJsonArray("customers");
        if (customers == null || customers.size() == 0) {
            send(exchange, 400, message("No customers to boost"));
            return;
        }
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            String number = customer.has("number") ? customer.get("number").getAsString() : "";
            String countryCode = customer.has("countryCode") && !customer.get("countryCode").isJsonNull()
                    ? customer.get("countryCode").getAsString() : "";
            boolean knownCode = false;
            for (JsonElement location : data.getAsJsonArray("locations")) {
                // A country code counts if any location's region has it.
                knownCode |= location.getAsJsonObject().getAsJsonObject("region").get("countryCode").getAsString().equals(countryCode);
            }
            if (!number.matches("[0-9]{7,15}") || !knownCode) {
                send(exchange, 400, message("Invalid customer " + number));
                return;
            }
        }
        boosts.add(body);
        send(exchange, 200, success("Customer Boost successfully"));
    }

    private JsonObject settingsAnswer() {
        JsonObject answer = new JsonObject();
        answer.add("canUpdatePermission", account.get("canUpdatePermission"));
        answer.add("status", data.getAsJsonArray("settings"));
        return answer;
    }

    /**
     * A sourceId of -1 switches the location for every partner, any other switches that partner.
     */
    private void updateSettings(HttpExchange exchange, JsonObject body) throws IOException {
        // Permission comes from the account in the data file, the same for every token.
        if (!account.get("canUpdatePermission").getAsBoolean()) {
            send(exchange, 403, message("Not allowed to change the settings"));
            return;
        }
        int sourceId = body.get("sourceId").getAsInt();
        // locationId arrives as a string and is compared as a number with each setting's
        // locationId.
        int locationId = Integer.parseInt(body.get("locationId").getAsString());
        boolean active = body.get("active").getAsBoolean();
        boolean found = false;
        for (JsonElement element : data.getAsJsonArray("settings")) {
            JsonObject status = element.getAsJsonObject();
            if (sourceId != -1 && status.get("sourceId").getAsInt() != sourceId) {
                continue;
            }
            for (JsonElement location : status.getAsJsonArray("locations")) {
                if (location.getAsJsonObject().get("locationId").getAsInt() == locationId) {
                    location.getAsJsonObject().addProperty("active", active);
                    found = true;
                }
            }
        }
        // found stays false unless some location matched, so an unknown partner or location gives
        // 404 and changes nothing.
        if (!found) {
            send(exchange, 404, message("No such location or partner"));
            return;
        }
        send(exchange, 200, success("Settings updated"));
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static JsonObject success(String text) {
        JsonObject answer = message(text);
        answer.addProperty("success", true);
        return answer;
    }

    private static String iso(long millis) {
        // A new formatter is made on each call, in UTC, and milliseconds are dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
