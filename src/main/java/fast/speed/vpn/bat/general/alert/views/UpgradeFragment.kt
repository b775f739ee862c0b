package fast.speed.vpn.bat.general.alert.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import app.alert.AlertManager
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.AlertUpgradeBinding

/**
 * Upgrade dialog. Its action opens the store page; a forced upgrade has no close and cannot be
 * cancelled.
 */
class UpgradeFragment : BaseDialogFragment() {

    lateinit var binding: AlertUpgradeBinding

    private val forced get() = alertData?.alertType == AlertManager.AlertType.ForceUpgradeAlert

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.alert_upgrade, container, false)
        binding.setAlert(alertData)
        isCancelable = !forced
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().run {
            // The binding hides the close image for a forced upgrade.
            findViewById<ImageView>(R.id.cancelImg).setOnClickListener { dismiss() }
            findViewById<Button>(R.id.actionBtn).setOnClickListener {
                openMarket()
                // A suggested upgrade closes; a forced one stays up.
                if (!forced) {
                    dismiss()
                }
            }
        }
    }

    private fun openMarket() {
        val context = requireActivity()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.android.vending")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
