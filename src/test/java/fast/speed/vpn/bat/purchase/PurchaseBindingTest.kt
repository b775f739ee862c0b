package fast.speed.vpn.bat.purchase

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.databinding.ActivityPurchaseBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** Data binding on the purchase screen: inflate into the binding, clicks, observables on screen. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PurchaseBindingTest {
    private val selected = 0xFFFFD54F.toInt() // sub_inner_bg
    private fun color(v: View) = (v.background as GradientDrawable).color!!.defaultColor
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun layoutBindsClicksReachTheActivityAndObservablesShow() {
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        idle()
        val binding = activity.binding as ActivityPurchaseBindingImpl
        // the view on screen is the one DataBindingUtil inflated, tagged with its binding
        assertSame(binding, DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)))
        assertEquals(selected, color(binding.weekCard))

        // a tap on the month card reaches purchaseMonth, whose subscriptionType change recolours the cards
        assertTrue(binding.monthCard.performClick())
        assertEquals("month", activity.subscriptionType.get())
        idle()
        assertEquals(selected, color(binding.monthCard))
        assertTrue(color(binding.weekCard) != selected)

        // while purchasing, the plan views take no taps
        activity.purchasing.set(true)
        idle()
        assertFalse(binding.yearCard.isClickable)
        activity.purchasing.set(false)
        idle()
        assertTrue(binding.yearCard.isClickable)

        // the close image (binding_1) finishes the screen
        binding.mboundView1.performClick()
        assertTrue(activity.isFinishing)
    }
}
