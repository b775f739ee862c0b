// Stand-in for the VPN engine: traffic counters of a tunnel (the stand-in tunnel carries no traffic).
package com.github.shadowsocks.aidl

class TrafficStats(val txTotal: Long = 0L)
