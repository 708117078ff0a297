/*
 * Accepts JSON print jobs posted to /print on loopback port 8000. It answers 400 when the printer
 * id is missing, the width is not 58 or 80, the order is absent, or any field cannot be read.
 * Otherwise it renders the order as lines cut to two thirds of the width, keeps them in receipts
 * and prints them to standard output.
 */
package com.teldevik.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the receipt printer (a device, not rebuilt here): listens where the app sends
 * receipts, 127.0.0.1:8000, checks the print data (a printer id, a paper width of 58 or 80 mm,
 * an order) and writes the receipt it would print, as lines of at most one character a
 * millimetre and a half, to standard output and to receipts.
 */
public class PrinterServer {

    public static final int PORT = 8000;

    public final List<String> receipts = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public PrinterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/print", this::print);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void print(HttpExchange exchange) throws IOException {
        try {
            JsonObject data = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String printer = data.has("printerId") ? data.get("printerId").getAsString() : "";
            int width = data.has("paperWidth") ? data.get("paperWidth").getAsInt() : 0;
            if (printer.isEmpty() || (width != 58 && width != 80) || !data.has("order")) {
                send(exchange, 400, "{\"message\":\"A printer id, a paper width of 58 or 80 and an order are needed\"}");
                return;
            }
            String receipt = receipt(data.getAsJsonObject("order"), width * 2 / 3, data.get("shouldPaperCut").getAsBoolean());
            receipts.add(receipt);
            System.out.println("Printer " + printer + ":\n" + receipt);
            send(exchange, 200, "{\"success\":true}");
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"message\":\"Unreadable print data\"}");
        } finally {
            exchange.close();
        }
    }

    private static String receipt(JsonObject order, int columns, boolean cut) {
        JsonObject meta = order.getAsJsonObject("entityMeta");
        StringBuilder receipt = new StringBuilder();
        receipt.append(line("Order " + meta.get("order_id").getAsString(), columns));
        receipt.append(line(meta.getAsJsonObject("customer_details").get("name").getAsString(), columns));
        JsonObject cart = meta.getAsJsonObject("cart");
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            receipt.append(line(item.get("quantity").getAsInt() + " x " + item.get("product_name").getAsString()
                    + "  " + item.get("total").getAsString(), columns));
        }
        receipt.append(line("Total  " + cart.get("total").getAsString(), columns));
        if (cut) {
            receipt.append(line("--- cut ---", columns));
        }
        return receipt.toString();
    }

    private static String line(String text, int columns) {
        return (text.length() > columns ? text.substring(0, columns) : text) + "\n";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
