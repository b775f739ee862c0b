package fast.speed.vpn.bat.general.alert.views

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.alert.AlertData

/**
 * An alert shown by AlertDialogActivity. Its dismissal tells the alert's dismissListener (so the
 * next queued alert can follow) and closes the host activity.
 */
open class BaseDialogFragment : DialogFragment() {

    var alertData: AlertData? = null

    override fun onStart() {
        super.onStart()
        // The app's dialogs are 77.78% of the screen wide, as in LocationsActivity.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.7778).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        alertData?.dismissListener?.onDismiss()
        activity?.finish()
    }
}
