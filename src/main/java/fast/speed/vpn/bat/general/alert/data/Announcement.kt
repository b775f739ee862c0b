/*
 * Holds the content of one announcement alert; every field is optional and defaults to null.
 */
package fast.speed.vpn.bat.general.alert.data

class Announcement(val title: String? = null,
                   val content: String? = null,
                   val btnText: String? = null,
                   val btnLink: String? = null,
                   val v: Int? = null)
