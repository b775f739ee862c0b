package fast.speed.vpn.bat.host

import android.system.OsConstants
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux
import java.net.InetAddress

/**
 * Robolectric's libcore Linux plus the device's inet_pton, which it leaves native (it answers null for every text): numeric
 * IPv4 (four decimal parts, each 0-255) or IPv6 text gives its address, anything else null.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
class ShadowInetPton : ShadowLinux() {
    @Implementation
    fun inet_pton(family: Int, address: String): InetAddress? = when (family) {
        OsConstants.AF_INET -> address.split('.').takeIf { p -> p.size == 4 && p.all { it.length in 1..3 && it.all(Char::isDigit) && it.toInt() <= 255 } }
            ?.let { p -> InetAddress.getByAddress(p.map { it.toInt().toByte() }.toByteArray()) }
        OsConstants.AF_INET6 -> if (':' in address) runCatching { InetAddress.getByName(address) }.getOrNull() else null
        else -> null
    }
}
