package com.amazonaws.auth;

/**
 * Stand-in for the AWS SDK's credentials provider type (a sign-in service that can't be had here).
 */
public interface AWSCredentialsProvider {
}
