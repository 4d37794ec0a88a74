package com.taldaza.sdkData;

/**
 * Shared values of the SDK data layer. sdkTag prefixes log tags.
 */
public class SdkManager {
    public static String sdkTag = "SDK";
}
