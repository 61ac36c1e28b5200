package com.peldanor.runderful.util;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Tells whether a host can be reached from this device (used to choose between the map services).
 */
public class PingTool {

    private static final int TIMEOUT_MS = 3000;

    public static boolean ping(String host) {
        try {
            return InetAddress.getByName(host).isReachable(TIMEOUT_MS);
        } catch (IOException e) {
            return false;
        }
    }
}
