package com.amazonaws.mobileconnectors.iot;

/**
 * Stand-in for the AWS IoT quality-of-service levels.
 */
public enum AWSIotMqttQos {
    QOS0, QOS1
}
