package app.util

import android.util.Log
import g7.c0_2
import g7.u_2
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale
import java.util.TimeZone

class OperatorHeaderInterceptor : u_2 { // Adds version, operator, time zone and VPN state headers to each request
    /**
     * Created on first use, so the telephony lookup waits until the first request.
     */
    private val operatorLazy: Lazy<OperatorProvider> = lazy { OperatorProvider() }
    private val operatorProvider: OperatorProvider
        private get() = operatorLazy.value

    private val isVpnActive: Boolean
        private get() {
            try {
                val networkInterfaces: Enumeration<NetworkInterface>? =
                    NetworkInterface.getNetworkInterfaces()
                if (networkInterfaces == null) {
                    return false
                }
                for (networkInterface: NetworkInterface in networkInterfaces) {
                    // Interfaces that are down get an empty name and never count.
                    val iface: String =
                        if (networkInterface.isUp()) networkInterface.getName()
                            .lowercase(Locale.US) else ""
                    // Substring match, so names such as tun0 or ppp1 count as a VPN.
                    if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                        return true
                    }
                }
            } catch (e: SocketException) {
                // A failed interface listing is logged and reported as no VPN.
                Log.e("vpn", e.message ?: "")
            }
            return false
        }

    @Override
    override fun a(chain: u_2.a_2): c0_2 {
        val request = chain.e()
            .h()
            .a("sub_version", "1402020")
            .a("version_name", "3.4.0")
            .a("operator", operatorProvider.getNetworkOperator())
            .a("ssid", TimeZone.getDefault().getID())
            .a("proxy", isVpnActive.toString())
            .b()
        return chain.d(request)
    }
}
