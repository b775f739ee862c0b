/*
 * Holds one alert's texts, type and dismiss callback.
 */
package app.alert

import app.alert.listener.AlertDismissListener

class AlertData(
    val title: String,
    val desc: String,
    val actionString: String,
    val alertType: AlertManager.AlertType,
    var dismissListener: AlertDismissListener? = null,
    val urlPath: String = ""
) : Comparable<AlertData> {
    
    /**
     * The order is reversed so that a higher priority compares as smaller. For example,
     * ForceUpgradeAlert (2) against NormalUpgradeAlert (1) gives -1, so the force alert sorts
     * first; equal priorities give 0.
     */
    override fun compareTo(other: AlertData): Int {
        return if (other.alertType.priority == this.alertType.priority) {
            0
        } else if (other.alertType.priority > this.alertType.priority) {
            1
        } else {
            -1
        }
    }
}
