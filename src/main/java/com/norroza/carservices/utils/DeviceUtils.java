/*
 * Reads two device identifiers: the phone's IMEI and a local IPv4 address. Both methods return ""
 * rather than null on failure, so callers can use the result without a null check.
 */
package com.norroza.carservices.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtils {

    /** The phone's IMEI, or "" when it can't be read (no permission or no phone). */
    public static String getImei(Context context) {
        try {
            // getDeviceId throws SecurityException without READ_PHONE_STATE, which the catch below
            // turns into "".
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The first IPv4 address that isn't the loopback, or "". */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the platform lists them, and
            // the first non-loopback IPv4 address is returned; IPv6 addresses are passed over.
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed enumeration is only logged, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
