/*
 * Shows an announcement dialog whose layout, alert_announce, is inflated through data binding with
 * alertData bound to it. Once the view exists, the close image and the action button get listeners
 * of one shared class, told apart by an action code. Both dismiss the dialog, and the action
 * button then tries to open alertData's urlPath with a chooser.
 */
package fast.speed.vpn.bat.general.alert.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.AlertAnnounceBinding

class AnnouncementFragment : BaseDialogFragment() {

    companion object {
        private const val Dismiss = 0
        private const val ActionLink = 1
    }

    /**
     * Assigned in onCreateView; being lateinit, reading it before the layout is inflated throws.
     */
    lateinit var binding: AlertAnnounceBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind(inflater, container, savedInstanceState)
        return binding.root
    }

    private fun bind(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(inflater, R.layout.alert_announce, container, false)
        binding.alert = alertData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().run {
            findViewById<ImageView>(R.id.cancelImg).setOnClickListener(
                    AnnouncementClickListener(Dismiss, this@AnnouncementFragment))
            findViewById<Button>(R.id.actionBtn).setOnClickListener(
                    AnnouncementClickListener(ActionLink, this@AnnouncementFragment)
            )
        }
    }

    /**
     * Picks its behaviour from the action code; a code other than Dismiss or ActionLink makes a
     * click do nothing.
     */
    private class AnnouncementClickListener(private val action: Int, private val fragment: AnnouncementFragment): View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                Dismiss -> fragment.dismiss()
                ActionLink -> {
                    fragment.run {
                        // Dismissing first means the dialog closes even when there is no link or
                        // no app can open it.
                        dismiss()
                        // A null alertData or urlPath skips the launch without any message.
                        alertData?.urlPath?.also { url ->
                            val context = requireActivity()
                            Intent().run {
                                this.action = Intent.ACTION_VIEW
                                data = Uri.parse(url)
                                // The chooser starts only when some installed app resolves the
                                // view intent; otherwise a short toast reports the failure
                                // instead.
                                if (resolveActivity(context.packageManager) != null) {
                                    context.startActivity(Intent.createChooser(this, "Please choose browser"))
                                } else {
                                    Toast.makeText(context, "Incorrect link or no browser", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
