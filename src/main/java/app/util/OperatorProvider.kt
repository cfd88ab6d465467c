/*
 * Turns the network operator code reported by TelephonyManager into a display name and caches it
 * after the first lookup.
 */
package app.util

import android.content.Context
import android.telephony.TelephonyManager
import ir.solteren.followkade.App

class OperatorProvider {
    private var networkOperator: String? = null

    /**
     * An unknown code, a missing TelephonyManager or a null operator all map to N/A, so after this
     * runs the cached value is never null.
     */
    private fun loadNetworkOperator() {
        val telephonyManager: TelephonyManager? = App.instance
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        networkOperator = when (telephonyManager?.getNetworkOperator()) {
            "26207" -> "O2 (Germany)"
            "28601" -> "Turkcell"
            "42402" -> "Etisalat"
            "43211" -> "MCI"
            "43220" -> "Rightel"
            "43232" -> "Taliya"
            "43235" -> "Irancell"
            "43270" -> "TCI"
            else -> "N/A"
        }
    }

    fun getNetworkOperator(): String {
        if (networkOperator == null) loadNetworkOperator()
        return networkOperator!!
    }

    companion object
}
