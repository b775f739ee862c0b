// Stand-in for the VPN engine: direct-boot support.
package com.github.shadowsocks.utils

object DirectBoot {
    /** Writes traffic counted while the device was locked into the profiles. The stand-in tunnel counts no traffic, so there is none to write. */
    fun flushTrafficStats() {}
}
