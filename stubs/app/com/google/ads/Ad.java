package com.google.ads;

/**
 * Stand-in for the legacy ad network's ad type (ad services are not rebuilt).
 */
public interface Ad {
}
