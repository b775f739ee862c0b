package fast.speed.vpn.bat.general.alert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.alert.AlertData
import app.alert.AlertManager.AlertType
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.general.alert.views.AnnouncementFragment
import fast.speed.vpn.bat.general.alert.views.BaseDialogFragment
import fast.speed.vpn.bat.general.alert.views.LimitFragment
import fast.speed.vpn.bat.general.alert.views.UpgradeFragment

class AlertDialogActivity : AppCompatActivity() {

    companion object {
        /**
         * Held statically, so start must run before the activity is created; onCreate reads it and
         * nothing clears it. A process restarted without start() has none, and the screen closes.
         */
        lateinit var alertData: AlertData

        fun started() = ::alertData.isInitialized

        fun start(context: Context, data: AlertData) {
            alertData = data
            val intent = Intent(context, AlertDialogActivity::class.java).apply {
                // NEW_TASK lets a non-activity context, such as the application, launch this
                // screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alert_dialog)
        if (!started()) return finish()

        alertData.run {
            // After a configuration change the fragment manager has already restored the dialog.
            val dialog = supportFragmentManager.findFragmentByTag("javaClass") as BaseDialogFragment? ?: when (this.alertType) {
                AlertType.ForceUpgradeAlert, AlertType.NormalUpgradeAlert -> UpgradeFragment()
                AlertType.AnnounceAlert -> AnnouncementFragment()
                AlertType.LimitAlert -> LimitFragment()
                else -> null
            }
            // Types with no matching fragment close the activity at once, so no empty screen stays
            // up.
            when(dialog) {
                null -> finish()
                else -> {
                    dialog.alertData = this
                    if (!dialog.isAdded) dialog.show(supportFragmentManager, "javaClass")
                }
            }
        }
    }
}
