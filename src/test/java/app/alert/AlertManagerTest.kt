/*
 * Checks AlertManager's shared alert queue: the order in which showNextAlert displays queued
 * alerts, which server answers add an alert, and how the limit alert's dismissal resets its flag.
 * Each test changes the static alertQueue directly and reads AlertDialogActivity.alertData to see
 * which alert was shown last. The test application clears the queue and limitShown before every
 * test, so each test starts from an empty queue.
 */
package app.alert

import app.alert.AlertManager.AlertType
import app.alert.listener.AlertDismissListener
import app.http.HttpCallback
import fast.speed.vpn.bat.general.alert.AlertDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AlertManagerTest {
    /**
     * This is the manager's own queue object, so alerts added here are the ones showNextAlert
     * takes.
     */
    private val queue = AlertManager.alertQueue

    private fun types() = queue.map { it.alertType }

    @Test
    fun mostUrgentAlertIsShownFirstAndLeavesTheQueue() {
        listOf(AlertType.AnnounceAlert, AlertType.LimitAlert, AlertType.NormalUpgradeAlert, AlertType.ForceUpgradeAlert)
            .forEach { queue.add(AlertData("t", "d", "a", it)) }
        // Each call shows one alert and removes it from the queue, and its type is then read back
        // from the dialog. The order comes out by urgency, not by the order of insertion.
        val shown = List(4) { AlertManager.showNextAlert(); AlertDialogActivity.alertData.alertType }
        assertEquals(listOf(AlertType.LimitAlert, AlertType.ForceUpgradeAlert, AlertType.NormalUpgradeAlert, AlertType.AnnounceAlert), shown)
        // All four alerts have been shown, so the empty queue makes showNextAlert return false.
        assertFalse(AlertManager.showNextAlert())
    }

    @Test
    fun serverAnswersQueueOneAnnouncementAndOneUpgradeAtMost() {
        AnnouncementCallback(null).onSuccess("{}") // no content: nothing to announce
        AlertManager.UpgradeCheckCallback(null).onSuccess("{\"suggest\":1}") // up to date
        // Neither answer added an alert, so the queue is still empty before the real cases start.
        assertEquals(emptyList<AlertType>(), types())

        val answered = ArrayList<String>()
        val delegate = object : HttpCallback {
            override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {}
            override fun onSuccess(obj: String) { answered += obj }
        }
        // The same announcement arrives twice, but only one AnnounceAlert ends up queued (checked
        // at 46). Both delegates are still called.
        repeat(2) { AnnouncementCallback(delegate).onSuccess("{\"title\":\"T\",\"content\":\"C\",\"btnText\":\"B\",\"btnLink\":\"L\"}") }
        assertEquals(2, answered.size) // the second, not queued, still answers its caller
        AlertManager.UpgradeCheckCallback(null).onSuccess("{\"suggest\":2,\"title\":\"T\",\"content\":\"C\"}")
        // A second upgrade answer adds nothing more. The queue keeps the single NormalUpgradeAlert
        // that came from the suggest 2 answer.
        AlertManager.UpgradeCheckCallback(null).onSuccess("{\"suggest\":3,\"title\":\"T\",\"content\":\"C\"}")
        assertEquals(listOf(AlertType.AnnounceAlert, AlertType.NormalUpgradeAlert), types())
        // Both chain to the next queued alert when dismissed.
        assertEquals(listOf(AlertManager.dismissListener, AlertManager.dismissListener), queue.map { it.dismissListener })
    }

    @Test
    fun limitShownWithTheCallersListenerStillResetsOnDismiss() {
        // The flag is set up front so the reset caused by the dismissal can be seen.
        AlertManager.setLimitShown(true)
        var heard = 0
        AlertManager.showLimitAlert(object : AlertDismissListener { override fun onDismiss() { heard++ } })
        // This dismisses through the listener the dialog received, not the caller's own listener.
        // That one call must both call the caller's listener and clear limitShown.
        AlertDialogActivity.alertData.dismissListener!!.onDismiss()
        assertEquals(1, heard)
        assertFalse(AlertManager.limitShown)
    }
}
