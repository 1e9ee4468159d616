package com.google.ads;

/**
 * Stand-in for the legacy ad network's request (ad services are not rebuilt).
 */
public class AdRequest {

    public enum ErrorCode {
        NO_FILL
    }
}
