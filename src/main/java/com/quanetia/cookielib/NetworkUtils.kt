package com.quanetia.cookielib

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * Description : 网络工具类
 */
object NetworkUtils {

    /**
     * Return codes of getNetworkType; NETWORK_NONE covers a missing ConnectivityManager as well as
     * a missing or unavailable active network.
     */
    const val NETWORK_NONE = -1
    const val NETWORK_MOBILE = 0
    const val NETWORK_WIFI = 1
    const val NETWORK_OTHERS = 2

    /**
     * 获取手机ip地址
     */
    fun getLocalIpAddress(context: Context?): String? {
        // Starts as an empty string, so a null context, a disconnected network or another network
        // type returns "" rather than null; a thrown exception leaves the same value.
        var iin: String? = ""
        if (context == null) {
            return iin
        }
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    iin = getIpv4Address()
                } else if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    iin = getWifiIpAddress(context)
                } else if (activeNetwork.type == ConnectivityManager.TYPE_ETHERNET) {
                    iin = getIpv4Address()
                }
            }
        } catch (e: Exception) {

        }
        return iin
    }


    /**
     * 获取手机ip
     */
    fun getIpv4Address(): String {
        var ip: String?
        try {
            val enNetI = NetworkInterface
                    .getNetworkInterfaces()
            while (enNetI.hasMoreElements()) {
                val netI = enNetI
                        .nextElement()
                val enumIpAddr = netI
                        .inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        ip = inetAddress.getHostAddress()
                        return if (ip.isNullOrEmpty()) {
                            "0.0.0.0"
                        } else {
                            inetAddress.getHostAddress()
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        ip = "0.0.0.0"
        return ip
    }

    /**
     * wifi下获取ip
     */
    fun getWifiIpAddress(context: Context): String? {
        try {
            val wifiManager = context.applicationContext.getSystemService(
                    Context.WIFI_SERVICE
            ) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            return intToIp(ipAddress)
        } catch (ignored: Exception) {

        }
        return null
    }

    /**
     * WifiInfo packs the address low byte first, so 0x0100A8C0 becomes 192.168.0.1.
     */
    fun intToIp(ipInt: Int): String? = (ipInt and 0xFF).toString() + "." +
            (ipInt shr 8 and 0xFF) + "." +
            (ipInt shr 16 and 0xFF) + "." +
            (ipInt shr 24 and 0xFF)


    /**
     * 获取用户Ip
     */
    fun getIpAddress2(userAgree: Boolean): String {
        // Without consent no interface is read.
        if (!userAgree) return "0.0.0.0"
        var ip: String? = null
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface?.inetAddresses
                while (addresses?.hasMoreElements() == true) {
                    val address = addresses.nextElement()
                    if (address !is Inet6Address && "127.0.0.1" != address.hostAddress) {
                        // 只跳出当前网卡的循环，后面网卡找到的地址会覆盖
                        ip = address.hostAddress
                        break
                    }
                }
            }
        } catch (ignored: SocketException) {
        }
        return if (ip.isNullOrEmpty()) "0.0.0.0" else ip
    }

    /**
     * 获取网络类型
     */
    fun getNetworkType(context: Context): Int {
        var netType = NETWORK_NONE
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return netType
        val info = connectivity.activeNetworkInfo
        // An active network that reports not available counts as none.
        if (info == null || !info.isAvailable) {
            return netType
        }
        // Ethernet and every other type besides Wi-Fi and mobile map to NETWORK_OTHERS.
        when (info.type) {
            ConnectivityManager.TYPE_WIFI -> {
                netType = NETWORK_WIFI
            }

            ConnectivityManager.TYPE_MOBILE -> {
                netType = NETWORK_MOBILE
            }

            else -> {
                netType = NETWORK_OTHERS
            }
        }
        return netType
    }

    /**
     * 是否连接网络
     */
    val isNetConnect: Boolean
        get() {
            val networkType = getNetworkType(AppUtils.getApplication())
            // NETWORK_OTHERS counts as not connected, so an ethernet-only device reports false.
            return networkType != NETWORK_NONE && (networkType == NETWORK_MOBILE || networkType == NETWORK_WIFI)
        }
}
