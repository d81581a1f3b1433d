package app.core.common.net;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import lib.base.core.util.MainThread;

/** The device's address on the local network. */
public class IpAddressManager {
    private static Context context;
    private static IpAddressManager instance;
    private volatile IpAddressListener listener;

    /** Told the address, on the main thread. */
    public interface IpAddressListener {
        void onAddress(String address);
    }

    public static void init(Context context) {
        IpAddressManager.context = context.getApplicationContext();
    }

    public static synchronized IpAddressManager getInstance(Context context) {
        if (IpAddressManager.context == null) {
            init(context);
        }
        if (instance == null) {
            instance = new IpAddressManager();
        }
        return instance;
    }

    /** Looks the address up on a worker thread; the listener hears it unless stop came first. */
    public void fetchAddress(IpAddressListener listener) {
        this.listener = listener;
        new Thread(() -> {
            String address = lanAddress();
            MainThread.getInstance().post(() -> {
                if (this.listener == listener) {
                    listener.onAddress(address);
                }
            });
        }).start();
    }

    public void stop() {
        listener = null;
    }

    /** A private (LAN) IPv4 address of an interface that is up, else any other IPv4 one, else loopback. */
    private static String lanAddress() {
        String other = null;
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    } else if (address instanceof Inet4Address && other == null) {
                        other = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to list
        }
        return other != null ? other : "127.0.0.1";
    }
}
