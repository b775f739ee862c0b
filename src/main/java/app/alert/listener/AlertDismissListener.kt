/*
 * Callback run when an alert dialog is dismissed.
 */
package app.alert.listener

interface AlertDismissListener {

    fun onDismiss()
}
