package fast.speed.vpn.bat.data

/**
 * @Description: Http返回普通数据
 */
data class NormalHttpResponseObj(val c: Int = 0, val m: String = "")
