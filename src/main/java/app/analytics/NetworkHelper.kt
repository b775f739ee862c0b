/*
 * Sends analytics events and checks or measures network reachability. Both IP logging methods put
 * a Base64 copy of an address under "vps" and go through logEvent, which skips an empty key.
 * pingHost runs the system ping synchronously, returns the average round trip in whole
 * milliseconds and appends the raw output to the shared pingOutput.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.GeneralData
import java.io.BufferedReader
import java.io.InputStreamReader

object NetworkHelper {
    fun logIp(key: String, ip:String) {
        var b: Bundle? = null
        if (key.isNotEmpty()) {
            // encoded and decoded values here are discarded
            String(Base64.encode(ip.toByteArray(), Base64.NO_WRAP)).apply {
                String(Base64.decode(String(Base64.encode(ip.toByteArray(), Base64.NO_WRAP)), Base64.NO_WRAP))
            }

                b = Bundle()
                b.putString("vps", String(Base64.encode(ip.toByteArray(), Base64.NO_WRAP)))
            logEvent(key, b)
        }
    }

    fun logServerIp(key:String , bundle: Bundle?){
        if(key.isNotEmpty()){
            GeneralData.Url.ssIp
            // encoded and decoded values here are discarded
            String(Base64.encode(GeneralData.Url.ssIp.toByteArray(), Base64.NO_WRAP)).apply {
                String(Base64.decode(String(Base64.encode(GeneralData.Url.ssIp.toByteArray(), Base64.NO_WRAP)), Base64.NO_WRAP))
            }
            // A caller's bundle is reused and gains the "vps" entry, so the caller sees that
            // change; null gets a fresh bundle.
            val b = bundle?: Bundle()
            b.putString("vps", String(Base64.encode(GeneralData.Url.ssIp.toByteArray(), Base64.NO_WRAP)))
            logEvent(key, b)
        }
    }

    fun logEvent(key:String, bundle: Bundle?){
        if(key != "")
            MyApplication.firebaseAnalytics.logEvent(key,bundle)
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any network with a Wi-Fi, cellular, VPN or Ethernet transport counts as connected; a
        // network whose capabilities come back null counts as not connected.
        val network = cm.allNetworks.firstOrNull { it ->
            val capabilities = cm.getNetworkCapabilities(it)
            capabilities?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)||
                hasTransport(NetworkCapabilities.TRANSPORT_VPN)||
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }?:false
        }
        return network != null
    }

    fun checkNetworkWithToast(context: Context) :Boolean{
        val isConnected = isNetworkConnected(context)
        if(!isConnected) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
        }

        return isConnected
    }

    /**
     * Holds the output of every pingHost call, appended each time; nothing in this object clears
     * it.
     */
    var pingOutput = ""

    //ping timeout 请求超时时间 (单位：秒)
    fun pingHost(ip:String, timeout:Int, callback: ((msg:String?)->Unit)?) : Int{
        //-c count
        //-w seconds
        val cmd = arrayOf("ping", "-c", "3", "-w", "$timeout", ip)
        // Reading the output to its end and waitFor block the calling thread until ping exits,
        // which the -w seconds bound.
        val process = Runtime.getRuntime().exec(cmd)
        val stdInput = BufferedReader(InputStreamReader(process.inputStream))
        var line = stdInput.readLine()

        val res = StringBuffer()
        var avg = ""
        while (line != null) {
            if(line.contains("avg")){
                // For a summary line such as "rtt min/avg/max/mdev = 10.123/20.456/30.789/1.234
                // ms", searching from index 20 finds the slash at 29 and the next dot at 32, so
                // avg becomes "20", the whole milliseconds of the average.
                val s = line.indexOf("/",20)
                val e = line.indexOf(".",s)
                avg = line.substring(s+1,e)
            }
            res.append(line + "\n")
            line = stdInput.readLine()
        }
        stdInput.close()
        process.waitFor()
        callback?.invoke(res.toString())
        pingOutput = pingOutput + res.toString()

        // Returns 0 when no avg line was seen or the extracted text is not all digits.
        return if(avg.isEmpty()) {
            0
        }
        else {
            if(TextUtils.isDigitsOnly(avg)){
                Integer.parseInt(avg)
            }
            else {
                0
            }
        }
    }
}
