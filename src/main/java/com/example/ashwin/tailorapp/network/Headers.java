/*
 * Names of HTTP request headers, kept in one place so every use spells them the same way.
 */
package com.example.ashwin.tailorapp.network;

public class Headers {
    public static final String TOKEN = "Token";
    public static final String APP_SOURCE = "App_Source";
    public static final String SUB_APP = "Sub-App";
    public static final String DEVICE_ID = "Device-ID";
}
