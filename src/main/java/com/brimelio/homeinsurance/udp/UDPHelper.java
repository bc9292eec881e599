/*
 * Sends text as a UDP broadcast on the local Wi-Fi network, and frames and unframes the
 * colon-separated messages exchanged that way. sendBroadcast derives the subnet broadcast address
 * from DHCP info, falls back to the matching network interface's broadcast address, and sends one
 * datagram. prepareRequestMessage appends a CRC32 of the content, and the two remove methods strip
 * the extra fields from replies.
 */
package com.brimelio.homeinsurance.udp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.zip.CRC32;

public class UDPHelper {

    public static void sendBroadcast(Context context, String message) {
        // A null context returns silently, so no datagram is sent and no error is logged.
        if (context == null) return;

        // This relaxes StrictMode on the calling thread so the socket work is allowed even on the
        // main thread; the relaxed policy remains on that thread after return.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // try-with-resources closes the socket on every path. setBroadcast is required before
        // sending to a broadcast address.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);

            // The text is encoded with the platform default charset.
            byte[] sendileData = message.getBytes();
            Log.i("UDDDDP8", "---> " + getBroadcastAddress(context) + " " + message + " " + context.toString());
            InetAddress broadcastAddress = getBroadcastAddress(context);
            int port = 6367;
            // -Dstandins=127.0.0.1:<port>: the broadcasts go to the hub stand-in on port + 6 (README).
            if (System.getProperty("standins") != null) {
                String[] standIns = System.getProperty("standins").split(":");
                broadcastAddress = InetAddress.getByName(standIns[0]);
                // The property must have the form host:port. A value without a colon throws
                // ArrayIndexOutOfBoundsException, and a non-numeric port throws
                // NumberFormatException; neither is caught by the IOException handler.
                port = Integer.parseInt(standIns[1]) + 6;
            }
            if (broadcastAddress != null)
                socket.send(new DatagramPacket(sendileData, sendileData.length, broadcastAddress, port));
        } catch (IOException e) {
            // Send failures and unknown hosts are logged and swallowed, so the caller gets no sign
            // that nothing went out.
            Log.e("UDDDDP", "IOException: " + e.getMessage());
        }
    }

    private static InetAddress getBroadcastAddress(Context context) throws IOException {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi != null ? wifi.getDhcpInfo() : null;

        int broadcast = 0;

        if (dhcpInfo != null) {
            broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
            // An all-ones result, for example from a zero netmask, carries no subnet information,
            // so the interface lookup is tried instead.
            if (broadcast != 0xFFFFFFFF)
                return calculateBroadcastAddress(broadcast);
        }

        InetAddress broadcastAddress = getBroadcastAddressIfProblemWithNetmask(context);
        return broadcastAddress == null ? calculateBroadcastAddress(broadcast) : broadcastAddress;
    }

    private static InetAddress calculateBroadcastAddress(int broadcast) throws IOException {

        byte[] quads = new byte[4];
        // quads[0] takes the low byte, which matches the DhcpInfo byte order.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }

    private static InetAddress getBroadcastAddressIfProblemWithNetmask(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi == null ? null : wifi.getDhcpInfo();
        NetworkInterface temp;
        try {
            if (dhcpInfo != null) {
                temp = NetworkInterface.getByInetAddress(
                        (InetAddress.getByName((dhcpInfo.ipAddress & 0xff) + "."
                                + (dhcpInfo.ipAddress >> 8 & 0xff) + "."
                                + (dhcpInfo.ipAddress >> 16 & 0xff) + "."
                                + (dhcpInfo.ipAddress >> 24 & 0xff))));
                // The first address that has a broadcast is returned; IPv6 addresses report a null
                // broadcast and are passed over. If there is no interface, no such address, or an
                // IOException, the method returns null.
                if (temp != null)
                    for (InterfaceAddress interfaceAddress : temp.getInterfaceAddresses())
                        if (interfaceAddress != null && interfaceAddress.getBroadcast() != null)
                            return interfaceAddress.getBroadcast();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String prepareRequestMessage(String content) {
        // The checksum is appended in decimal, so "abc" becomes "abc:891568578".
        return String.format("%s:%s", content, String.valueOf(calculateCRC32(content)));
    }

    static long calculateCRC32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes());
        return crc.getValue();
    }

    public static String removeIdAndCRC32FromSSIDResponse(String response) {
        // Both patterns are regular expressions, applied to every match. For example,
        // "ssid_list:[a,b]:42" becomes "[a,b]".
        return response
                .replaceAll("ssid_list:", "")
                .replaceAll("]:\\d+", "]");
    }

    public static String removeIdAndCRC32FromHubResponse(String response) {
        // The second colon-separated field is returned, so "7:ok:123" gives "ok". With no colon,
        // the result is empty; "7:" also gives an empty result, because split drops trailing empty
        // fields.
        String[] temp = response.split(":");
        if (temp.length > 1)
            return temp[1];
        return "";
    }

}
