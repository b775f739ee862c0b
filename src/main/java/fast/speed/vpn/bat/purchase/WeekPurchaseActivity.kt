/*
 * Shows the week-purchase layout bound to this activity and logs an analytics event each time it
 * is created. It overrides back handling so that a back press does not close the screen.
 */
package fast.speed.vpn.bat.purchase

import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField

import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.ActivityWeekPurchaseBinding

class WeekPurchaseActivity : AppCompatActivity() {

    lateinit var binding: ActivityWeekPurchaseBinding
    /**
     * Busy flag exposed to the layout through binding.activity. Nothing in this class changes it
     * from false.
     */
    @JvmField val purchasing = ObservableField(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val key = "firstpage_show"
        if (key != "") {
            MyApplication.firebaseAnalytics.logEvent(key, null)
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_week_purchase, null, false)
        binding.activity = this
        setContentView(binding.root)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
