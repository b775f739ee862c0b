/*
 * Inflates the week-purchase result layout and binds itself as the layout's fragment variable. It
 * exposes a purchasing flag that starts false.
 */
package fast.speed.vpn.bat.purchase.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment

import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.FragmentResultWeekPurchaseBinding

class WeekPurchaseFragment : Fragment() {

    lateinit var binding: FragmentResultWeekPurchaseBinding
    @JvmField val purchasing = ObservableField(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result_week_purchase, container, false)
        binding.fragment = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
