package com.amazonaws.mobileconnectors.iot;

/**
 * Stand-in for the AWS IoT message callback.
 */
public interface AWSIotMqttNewMessageCallback {
    void onMessageArrived(String topic, byte[] data);
}
