/*
 * Reports the device's connection type and a local IPv4 address, plus a static check for any
 * usable network. getConnectState reads the Wi-Fi and mobile states from ConnectivityManager into
 * the public fields. getIp relies on it to choose between walking network interfaces and reading
 * Wi-Fi connection info. The stored Context must supply these system services.
 */
package com.dranotix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetWorkUtils {

    /**
     * Last states read by getConnectState; null until it first runs.
     */
    public NetworkInfo.State wifiState = null;
    public NetworkInfo.State mobileState = null;
    private Context mContext;

    public static enum NetWorkState {
        WIFI, MOBILE, NONE
    }

    public NetWorkUtils(Context context) {
        mContext = context;
    }

    /**
     * Both states are refreshed here. mobileState stays null on a device without mobile data, and
     * then the answer is WIFI or NONE.
     */
    public NetWorkState getConnectState() {
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mobileState = mobileInfo == null ? null : mobileInfo.getState();

        // Branches are tried in order, so Wi-Fi wins when both are connected: the first two tests
        // fail and the third returns WIFI.
        if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            return NetWorkState.MOBILE;
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            return NetWorkState.NONE;
        } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
            return NetWorkState.WIFI;
        }

        // Reached when Wi-Fi is not connected and no mobile state exists, or when the Wi-Fi state
        // is null.
        return NetWorkState.NONE;
    }

    public String getIp() {
        // getConnectState may run twice here, once per test, and each run refreshes the state
        // fields.
        if (getConnectState() == NetWorkState.MOBILE) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Takes the first non-loopback, 4-byte address whose text passes the IPv4
                        // check, so IPv6 addresses are skipped.
                        if (!inetAddress.isLoopbackAddress()
                                && inetAddress.getAddress().length == 4
                                && InetAddressUtils.isIPv4Address(inetAddress
                                .getHostAddress())) {
                            LogUtil.i("ip_mobile", inetAddress
                                    .getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                // The interface walk is abandoned and the method falls through to return null.
                LogUtil.e("WifiPreference IpAddress", ex.toString());
            }

        } else if (getConnectState() == NetWorkState.WIFI) {
            WifiManager wifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取32位整型IP地址
            int ipAddress_wifi = wifiInfo.getIpAddress();
            // 返回整型地址转换成“*.*.*.*”地址
            return intToIp(ipAddress_wifi);
        }

        // Also returned when there is no connection.
        return null;
    }

    /**
     * The Wi-Fi address integer holds the first octet in its low byte, so bytes are read from low
     * to high: 0x0100A8C0 becomes 192.168.0.1. The final mask drops the sign bits that >> copies
     * in.
     */
    private String intToIp(int ipAddress_wifi) {
        return (ipAddress_wifi & 0xFF) + "." + ((ipAddress_wifi >> 8) & 0xFF)
                + "." + ((ipAddress_wifi >> 16) & 0xFF) + "."
                + (ipAddress_wifi >> 24 & 0xFF);
    }

    /**
     * 检测当前设备是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean hasNetwork(Context context) {
        // A null context or no active network gives false; the test is isAvailable, not connected.
        boolean hasNetwork = false;
        if (context != null) {
            ConnectivityManager con = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo workinfo = con.getActiveNetworkInfo();
            if (workinfo != null && workinfo.isAvailable()) {
                hasNetwork = true;
            }
        }
        return hasNetwork;
    }

}
