package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.auth.AWSCredentialsProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AWS IoT MQTT client (a broker that commands devices, not rebuilt here).
 * connect reports Connected at once, or ConnectionLost when the realtime server can't be reached.
 * Each subscribed topic is long-polled, one thread a topic, on the stubs' realtime server at
 * REALTIME_ORIGIN (host:port), retried until it answers, so it receives, as
 * onMessageArrived(topic, bytes), what is published to that channel there. With no origin set,
 * subscriptions stay silent.
 */
public class AWSIotMqttManager {

    /**
     * host:port of the realtime stand-in; set by the start and the tests.
     */
    public static volatile String REALTIME_ORIGIN = null;

    private final String clientId;
    private final Map<String, Thread> subscriptions = new ConcurrentHashMap<>();

    /**
     * The endpoint is dropped here. The SDK's manager uses it as the AWS IoT broker to connect to,
     * while this stub reaches only REALTIME_ORIGIN.
     */
    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
    }

    /**
     * Reports its single status on the calling thread before returning. The SDK's manager instead
     * connects in the background and reports status changes as they happen.
     */
    public void connect(AWSCredentialsProvider credentialsProvider, AWSIotMqttClientStatusCallback callback) {
        boolean reached = true;
        if (REALTIME_ORIGIN != null) {
            try (Socket socket = new Socket()) {
                String[] hostPort = REALTIME_ORIGIN.split(":");
                socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 1000);
            } catch (Exception e) {
                reached = false;
            }
        }
        callback.onStatusChanged(reached ? AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected
                : AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, null);
    }

    /**
     * qos is ignored here, whereas the SDK subscribes at the given MQTT quality of service.
     */
    public void subscribeToTopic(final String topic, AWSIotMqttQos qos, final AWSIotMqttNewMessageCallback callback) {
        if (topic == null || REALTIME_ORIGIN == null || subscriptions.containsKey(topic)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(topic, callback);
            }
        }, "iot-" + topic);
        thread.setDaemon(true);
        subscriptions.put(topic, thread);
        thread.start();
    }

    public void unsubscribeTopic(String topic) {
        Thread thread = subscriptions.remove(topic);
        if (thread != null) {
            thread.interrupt();
        }
    }

    public boolean disconnect() {
        for (String topic : subscriptions.keySet()) {
            unsubscribeTopic(topic);
        }
        return true;
    }

    private void poll(String topic, AWSIotMqttNewMessageCallback callback) {
        String timetoken = "0";
        while (subscriptions.get(topic) == Thread.currentThread()) {
            try {
                URL url = new URL("http://" + REALTIME_ORIGIN + "/v2/subscribe/iot/"
                        + URLEncoder.encode(topic, "UTF-8") + "/0?tt=" + timetoken + "&uuid=" + clientId);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(30000);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                JSONObject answer = new JSONObject(out.toString("UTF-8"));
                timetoken = answer.getJSONObject("t").getString("t");
                JSONArray messages = answer.getJSONArray("m");
                for (int i = 0; i < messages.length() && subscriptions.get(topic) == Thread.currentThread(); i++) {
                    callback.onMessageArrived(topic, messages.getJSONObject(i).get("d").toString().getBytes("UTF-8"));
                }
            } catch (Exception e) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }
}
