package com.pc2021.launcher.network;

/** Converts IPv4 addresses between dotted text and their unsigned 32-bit value. */
public class NetUtils {

    public static long getUnsignedLongFromIp(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) | (Integer.parseInt(part) & 0xFF);
        }
        return value;
    }

    public static String getIpFromLongUnsigned(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
