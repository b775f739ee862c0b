/*
 * Counts today's shows and clicks for one ad position and keeps them in SharedPreferences named
 * after the position, under the keys show, click and time. The constructor loads both counts,
 * which read as 0 unless the stored time falls on today's calendar date. It then writes them back
 * with the current time, so later saves see today's date. The increase methods raise the in-memory
 * count and save it through the same same-day check.
 */
package fast.speed.vpn.bat.ad.data

import android.content.Context
import app.ad.loader.AdManager
import java.util.Calendar
import java.util.Date

class AdLimit(private val advertising: AdManager.AdPosition, context: Context) {
     var showNum = 0

    var clickNum = 0

    init {
        showNum = getDataFromShared(context, advertising.name, "show", 0)
        clickNum = getDataFromShared(context, advertising.name, "click", 0)
        // 写回当天的计数，避免跨天后旧计数被当作今天的数据重新读出
        context
            .getSharedPreferences(advertising.name, Context.MODE_PRIVATE).edit()
            .putInt("show", showNum)
            .putInt("click", clickNum)
            .putLong("time", System.currentTimeMillis()).apply()
    }

    private fun getDataFromShared(
        context: Context,
        name: String,
        key: String,
        defaultInfo: Int
    ): Int {
        val timeStamp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            .getLong("time", 0L)
        val currentTimeStamp = System.currentTimeMillis()
        val currentCalendar = Calendar.getInstance().apply {
            time = Date(currentTimeStamp)
        }
        val lastCalendar = Calendar.getInstance().apply {
            time = Date(timeStamp)
        }

        // Year, month and day are compared in the default time zone. A missing time reads as 0,
        // which falls on a different date, so the default is returned.
        return if (currentCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
            && currentCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH)
            && currentCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH)
        ) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultInfo)
        } else {
            defaultInfo
        }
    }

    fun increaseClick(context: Context) {
        clickNum += 1
        saveDataToShared(context, advertising.name, "click", clickNum)
    }

    fun increaseShow(context: Context){
        showNum += 1
        saveDataToShared(context, advertising.name, "show", showNum)
    }

    private fun saveDataToShared(
        context: Context,
        name: String,
        key: String,
        value: Int
    ) {
        val timeStamp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            .getLong("time", 0L)
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()

        val currentTimeStamp = System.currentTimeMillis()
        val currentCalendar = Calendar.getInstance().apply {
            time = Date(currentTimeStamp)
        }
        val lastCalendar = Calendar.getInstance().apply {
            time = Date(timeStamp)
        }

        // This branch only matters when an instance lives past midnight, because init has already
        // stamped today's time. Example: the stored time is yesterday and showNum goes from 3 to
        // 4; "show" is then written as 0 and time is set to now.
        if (currentCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
            && currentCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH)
            && currentCalendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH)
        ) {
            // 在同一天内进行相应操作
            editor.putInt(key, value).apply()
        } else {
            // 不在同一天内，计数清零并更新时间
            editor.putInt(key, 0).putLong("time", System.currentTimeMillis()).apply()
        }
    }
}
