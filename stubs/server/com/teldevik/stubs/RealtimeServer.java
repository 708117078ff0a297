/*
 * Serves a loopback HTTP imitation of PubNub's subscribe, presence, publish and time calls,
 * keeping every published message in one list and waking waiting subscribe calls through this
 * object's monitor.
 */
package com.teldevik.stubs;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for PubNub's realtime network (which can't be had here): a small HTTP server on
 * loopback speaking the parts of PubNub's protocol that the pubnub-gson client and the IoT
 * stand-in use. Subscribe long-polls with timetokens (the first call, with tt=0, gets the current
 * timetoken at once; later calls wait up to SUBSCRIBE_WAIT_MS for messages published after their
 * timetoken on one of their channels), leave and heartbeat are acknowledged, and publish stores
 * a message on its channel for every subscriber.
 */
public class RealtimeServer implements BackendServer.Publisher {

    /**
     * PubNub holds an empty subscribe open for minutes before answering, so clients here get empty
     * replies and subscribe again far more often.
     */
    private static final long SUBSCRIBE_WAIT_MS = 5000;

    private static class Message {
        final long timetoken;
        final String channel;
        final JsonElement payload;

        Message(long timetoken, String channel, JsonElement payload) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.payload = payload;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Messages stay for the server's whole life and reach any subscribe key on the channel,
     * whereas PubNub keeps only a short recent buffer, separated by key set.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> listening = new HashMap<>();
    /**
     * Timetokens count up from the start, in PubNub's tenths of microseconds; a counter, since
     * the app's clock may stand still under test.
     */
    private long lastTimetoken = new java.util.Date().getTime() * 10000;

    public RealtimeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * host:port, as PubNub's origin setting takes it.
     */
    public String origin() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Whether a client with the subscribe key is waiting on the channel for messages, past its
     * first subscribe.
     */
    public synchronized boolean hasSubscriber(String subscribeKey, String channel) {
        return listening.getOrDefault(subscribeKey + "/" + channel, 0) > 0;
    }

    @Override
    public void publish(String channel, String message) {
        publish(channel, new JsonParser().parse(message));
    }

    public synchronized long publish(String channel, JsonElement payload) {
        long timetoken = ++lastTimetoken;
        messages.add(new Message(timetoken, channel, payload));
        notifyAll();
        return timetoken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String[] parts = path.substring(1).split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (parts.length >= 4 && parts[0].equals("v2") && parts[1].equals("subscribe")) {
                subscribe(exchange, parts[2], Arrays.asList(decode(parts[3]).split(",")),
                        Long.parseLong(query.containsKey("tt") ? query.get("tt") : "0"));
            } else if (parts.length >= 7 && parts[0].equals("v2") && parts[1].equals("presence")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("status", 200);
                answer.addProperty("message", "OK");
                answer.addProperty("service", "Presence");
                // Presence calls are only acknowledged; unlike PubNub, no occupancy is tracked and
                // no join or leave events are sent to presence channels.
                if (parts[6].equals("leave")) {
                    answer.addProperty("action", "leave");
                }
                send(exchange, 200, answer);
            } else if (parts.length >= 7 && parts[0].equals("publish")) {
                JsonElement payload = exchange.getRequestMethod().equals("POST")
                        ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                        : new JsonParser().parse(decode(parts[6]));
                // The publish and subscribe keys in the path are never checked here, while PubNub
                // rejects keys it does not know.
                long timetoken = publish(decode(parts[4]), payload);
                JsonArray answer = new JsonArray();
                answer.add(1);
                answer.add("Sent");
                answer.add(String.valueOf(timetoken));
                send(exchange, 200, answer);
            } else if (parts[0].equals("time")) {
                JsonArray answer = new JsonArray();
                // Returns the last issued timetoken, which moves only on publish, whereas PubNub's
                // time call returns its current clock.
                answer.add(lastTimetoken);
                send(exchange, 200, answer);
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "Not found");
                send(exchange, 404, answer);
            }
        } catch (RuntimeException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Bad request: " + e.getMessage());
            send(exchange, 400, answer);
        } finally {
            exchange.close();
        }
    }

    /**
     * Answers with the messages on the channels after the timetoken, waiting for one if there is
     * none yet; a timetoken of 0 only asks for the current one.
     */
    private void subscribe(HttpExchange exchange, String subscribeKey, List<String> channels, long since) throws IOException {
        JsonArray found = new JsonArray();
        long timetoken;
        synchronized (this) {
            if (since == 0) {
                timetoken = lastTimetoken;
            } else {
                timetoken = since;
                for (String channel : channels) {
                    listening.merge(subscribeKey + "/" + channel, 1, Integer::sum);
                }
                for (long waited = 0; ; waited += 100) {
                    for (Message message : messages) {
                        if (message.timetoken > since && channels.contains(message.channel)) {
                            found.add(envelope(message, subscribeKey));
                            timetoken = Math.max(timetoken, message.timetoken);
                        }
                    }
                    if (found.size() > 0 || waited >= SUBSCRIBE_WAIT_MS || executor.isShutdown()) {
                        break;
                    }
                    try {
                        wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                for (String channel : channels) {
                    listening.merge(subscribeKey + "/" + channel, -1, Integer::sum);
                }
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("t", String.valueOf(timetoken));
        meta.addProperty("r", 1);
        JsonObject answer = new JsonObject();
        answer.add("t", meta);
        answer.add("m", found);
        send(exchange, 200, answer);
    }

    private static JsonObject envelope(Message message, String subscribeKey) {
        JsonObject published = new JsonObject();
        published.addProperty("t", String.valueOf(message.timetoken));
        published.addProperty("r", 1);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("a", "1");
        envelope.addProperty("f", 0);
        envelope.addProperty("k", subscribeKey);
        envelope.addProperty("c", message.channel);
        envelope.addProperty("b", message.channel);
        envelope.add("d", message.payload);
        envelope.add("p", published);
        return envelope;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
