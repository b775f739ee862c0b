/*
 * Keeps a shared queue of pending alerts and shows them one at a time through AlertDialogActivity.
 * The upgrade check and the announcement callback add entries, and each queued entry carries
 * dismissListener. Closing one dialog therefore calls showNextAlert, which opens the head of the
 * sorted queue, until the queue is empty. The limit alert is kept apart from the queue:
 * setLimitShown(true) builds and shows it at once, and its flag stays set until its dismiss
 * listener clears it.
 */
package app.alert

import app.alert.listener.AlertDismissListener
import app.http.HttpCallback
import app.http.HttpUtil
import app.net.ListUtils
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.general.alert.AlertDialogActivity
import fast.speed.vpn.bat.general.alert.data.UpgradeData
import java.util.Vector

object AlertManager {

    /**
     * Alerts not yet shown. UpgradeCheckCallback and AnnouncementCallback fill it, and
     * showNextAlert drains it.
     */
    val alertQueue = Vector<AlertData>()

    /**
     * The shared listener for queued alerts. Dismissing one alert shows the next, which chains
     * through the whole queue.
     */
    val dismissListener =
        object : AlertDismissListener {
            override fun onDismiss() {
                showNextAlert()
            }
        }

    /**
     * The priority decides queue order through AlertData.compareTo, and a larger number comes
     * first.
     */
    enum class AlertType(val priority: Int) {
        AllAlert(-1),
        AnnounceAlert(0),
        NormalUpgradeAlert(1),
        ForceUpgradeAlert(2),
        LimitAlert(3)
    }

    /**
     * Becomes true in setLimitShown(true) and stays true until the limit alert's listener resets
     * it. While it is true, further calls do not rebuild the alert.
     */
    @JvmField var limitShown = false
    /**
     * Assigned in setLimitShown(true) before showLimitAlert reads it there.
     */
    private lateinit var limitAlert : AlertData

    fun checkUpgrade(callback: HttpCallback?) {

        val url = GeneralData.Url.checkUpdate

        // The timestamp argument makes each request's arguments differ.
        val args = "&ts=${System.currentTimeMillis()}"
        HttpUtil.request(url, args, HttpUtil.HttpMethod.Get, false, UpgradeCheckCallback(callback),null)
    }

    fun showUpgradeAlert(dismissListener: AlertDismissListener?): Boolean {
        if (alertQueue.size == 0) {
            return false
        }

        ListUtils.sort(alertQueue)
        var upgradeData: AlertData? = null
        // The loop does not stop at the first match. It picks the last entry with priority 1 or 2
        // in sorted order, and that entry stays in the queue.
        alertQueue.forEach {
            val priority = it.alertType.priority
            if (priority in (AlertType.NormalUpgradeAlert.priority)..(AlertType.ForceUpgradeAlert.priority)) {
                upgradeData = it
            }
        }

        upgradeData?.let {
            val context = MyApplication.appContext
            // The caller's listener replaces the queued one, so dismissing this dialog does not
            // chain on to showNextAlert.
            it.dismissListener = dismissListener
            AlertDialogActivity.start(context, it)
            return true
        }

        return false
    }

    fun setLimitShown(shown: Boolean) {
        // A repeated call with the same value does nothing, so a limit alert already shown is not
        // opened twice.
        if (limitShown == shown) {
            return
        }
        limitShown = shown
        if (shown) {
            val resources = MyApplication.appContext.resources
            // LimitAlertDismissListener clears limitShown on dismiss, which lets a later
            // setLimitShown(true) show the alert again.
            limitAlert = AlertData(
                resources.getString(R.string.connect_fail),
                resources.getString(R.string.limit),
                resources.getString(R.string.ok),
                AlertType.LimitAlert,
                LimitAlertDismissListener()
            )
            // Passing null keeps the listener set just above.
            showLimitAlert(null)
        }
    }

    fun showLimitAlert(dismissListener: AlertDismissListener?) {
        if (limitShown) {
            // The caller's listener runs after the reset, so a later limit still shows.
            dismissListener?.let {
                limitAlert.dismissListener = object : AlertDismissListener {
                    override fun onDismiss() {
                        setLimitShown(false)
                        it.onDismiss()
                    }
                }
            }
            AlertDialogActivity.start(MyApplication.appContext, limitAlert)
        }
    }

    /**
     * Shows the head of the sorted queue and removes it straight away. It returns false when
     * nothing is queued, which ends the chain that dismissListener starts.
     */
    fun showNextAlert() : Boolean {
        if (alertQueue.size == 0) {
            return false
        }

        alertQueue.size.toString()
        ListUtils.sort(alertQueue)
        AlertDialogActivity.start(MyApplication.appContext, alertQueue.get(0))
        alertQueue.removeAt(0)
        return true
    }

    /**
     * Forwards errors unchanged. On success it queues at most one upgrade alert, then tells the
     * delegate with an empty string.
     */
    class UpgradeCheckCallback(private val delegate: HttpCallback?) : HttpCallback {
        override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
            delegate?.onError(httpCallBackError, code, desc)
        }

        override fun onSuccess(obj: String) {
            val data = JSON.parseObject(obj, UpgradeData::class.java)
            // A suggest equal to OK means no upgrade, while a null suggest is handled as an
            // upgrade.
            if (data.suggest != null && data.suggest == UpgradeData.OK) {
                //no upgrade
            } else {
                // an upgrade alert is already queued: stop here
                alertQueue.forEach {
                    if (it.alertType == AlertType.NormalUpgradeAlert || it.alertType == AlertType.ForceUpgradeAlert) {
                        // Not queued twice; the delegate still hears the answer (the Account tab's check ends).
                        delegate?.onSuccess("")
                        return
                    }
                }

                // Title and content must be non-null here, or !! throws. A Force suggest gives
                // ForceUpgradeAlert, and anything else, null included, gives NormalUpgradeAlert.
                alertQueue.add(AlertData(data.title!!, data.content!!, "Update",
                    if ((data.suggest != null && data.suggest == UpgradeData.Force)) AlertType.ForceUpgradeAlert else AlertType.NormalUpgradeAlert,
                    dismissListener))
            }
            delegate?.onSuccess("")
        }
    }

    /**
     * Clearing the flag lets the next limit event build and show a fresh alert.
     */
    class LimitAlertDismissListener : AlertDismissListener{
        override fun onDismiss() {
            setLimitShown(false)
        }
    }
}
