/*
 * Shows a limit alert dialog whose layout, alert_limit, is inflated through data binding with
 * alertData bound to it. After the view is created, its action button is wired to dismiss the
 * dialog, the only listener this class adds.
 */
package fast.speed.vpn.bat.general.alert.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.AlertLimitBinding

class LimitFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView before the root view is returned, so onViewCreated can find the
     * button in it.
     */
    lateinit var binding: AlertLimitBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind(inflater, container, savedInstanceState)
        return binding.root
    }

    private fun bind(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(inflater, R.layout.alert_limit, container, false)
        binding.alert = alertData
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().run {
            findViewById<Button>(R.id.actionBtn).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View){
                    dismiss()
                }
            })
        }
    }
}
