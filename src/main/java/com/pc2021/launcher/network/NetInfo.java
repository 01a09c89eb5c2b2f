package com.pc2021.launcher.network;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The network the device is on: its IPv4 address and the prefix length (cidr) of its range. */
public class NetInfo {

    public String ip;
    public int cidr;

    public NetInfo(String ip, int cidr) {
        this.ip = ip;
        this.cidr = cidr;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or null when none is. */
    public static NetInfo find() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.isUp() || intf.isLoopback()) continue;
                for (InterfaceAddress address : intf.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        return new NetInfo(address.getAddress().getHostAddress(), address.getNetworkPrefixLength());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetInfo && ip.equals(((NetInfo) o).ip) && cidr == ((NetInfo) o).cidr;
    }

    @Override
    public int hashCode() {
        return 31 * ip.hashCode() + cidr;
    }
}
