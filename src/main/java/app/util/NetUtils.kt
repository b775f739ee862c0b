/*
 * Provides network helpers for readable error text, parsing numeric addresses and validating
 * ports.
 */
package app.util

import android.system.Os
import android.system.OsConstants
import java.lang.reflect.Method
import java.net.InetAddress

object NetUtils {
    @JvmStatic
    fun getReadableMessage(throwable: Throwable): String {
        // Falls back to the exception's class name when there is no message.
        return throwable.localizedMessage ?: throwable.javaClass.name
    }

    /**
     * Looks up InetAddress.parseNumericAddress by reflection and makes it accessible. Through the
     * lazy below, this happens only once.
     */
    private object ParseMethodProvider : Function0<Method> {
        override fun invoke(): Method =
            InetAddress::class.java.getDeclaredMethod(
                "parseNumericAddress", String::class.java
            ).apply {
                isAccessible = true
            }
    }

    val parseMethodLazy = lazy(ParseMethodProvider)

    /**
     * @return null if not number address
     */
    @JvmStatic
    fun parseNumericAddress(numericAddress: String): InetAddress? {
        // inet_pton returns null when the string is not a literal of that family, so IPv4 is tried
        // first and anything else returns null.
        var address: InetAddress? = Os.inet_pton(OsConstants.AF_INET, numericAddress)
        if (address == null) {
            val address6: InetAddress? = Os.inet_pton(OsConstants.AF_INET6, numericAddress)
            if (address6 != null) {
                // For IPv6 literals, inet_pton only confirms the format; the returned address
                // comes from the reflected method.
                address = parseMethodLazy.value.invoke(null, numericAddress) as InetAddress
            }
        }
        return address
    }

    @JvmStatic
    fun parsePort(port: String?, defaultPort: Int, min: Int): Int {
        // Null or non-numeric input falls back to defaultPort. Out-of-range values do too:
        // parsePort("80", 1080, 1025) returns 1080.
        val intPort = port?.toIntOrNull() ?: defaultPort
        return if (intPort < min || intPort > 65535) {
            defaultPort
        } else {
            intPort
        }
    }

    @JvmStatic
    fun printError(t: Throwable) {
        t.printStackTrace()
    }
}
