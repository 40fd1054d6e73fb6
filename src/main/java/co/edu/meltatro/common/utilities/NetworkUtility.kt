package co.edu.meltatro.common.utilities

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtility {

    /**
     * True when the Wi-Fi network is connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun wifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
    }
}
