/*
 * Adds headers to each outgoing OkHttp request: fixed version values, a carrier name, the device's
 * default time zone ID and whether a VPN-like network interface is up. The carrier name comes from
 * a lazily created OperatorProvider that caches its answer. The VPN check scans the interfaces
 * again on every request.
 */
package app.util

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale
import java.util.TimeZone

class OperatorHeaderInterceptor : Interceptor { // Adds version, operator, time zone and VPN state headers to each request
    private val operatorProvider: OperatorProvider by lazy { OperatorProvider() }

    /**
     * True as soon as any interface that is up has a lowercased name containing tun, ppp or pptp.
     * Down interfaces map to an empty name, which matches nothing. A null interface list or a
     * SocketException gives false.
     */
    private val isVpnActive: Boolean
        private get() {
            try {
                val networkInterfaces: Enumeration<NetworkInterface>? =
                    NetworkInterface.getNetworkInterfaces()
                if (networkInterfaces == null) {
                    return false
                }
                for (networkInterface: NetworkInterface in networkInterfaces) {
                    val iface: String =
                        if (networkInterface.isUp()) networkInterface.getName()
                            .lowercase(Locale.US) else ""
                    if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                        return true
                    }
                }
            } catch (e: SocketException) {
                Log.e("vpn", e.message ?: "")
            }
            return false
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("sub_version", "1402020")
            .addHeader("version_name", "3.4.0")
            .addHeader("operator", operatorProvider.getNetworkOperator())
            .addHeader("ssid", TimeZone.getDefault().getID())
            .addHeader("proxy", isVpnActive.toString())
            .build()
        return chain.proceed(request)
    }
}
