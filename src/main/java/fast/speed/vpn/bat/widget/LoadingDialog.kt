/*
 * Dialog fragment whose entire content is an indeterminate ProgressBar built in code, with no
 * layout file.
 */
package fast.speed.vpn.bat.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A spinner shown while a request is pending; the caller dismisses it.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 24 dp converted to pixels, for example 72 px at density 3, and applied on every side.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return ProgressBar(requireContext()).apply {
            isIndeterminate = true
            setPadding(padding, padding, padding, padding)
        }
    }
}
