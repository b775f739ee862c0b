/*
 * Hosts the home and account tabs in a view pager, keeps the VPN state reported by the main
 * fragment, and tracks whether the user is off the free tier. While it exists it sets
 * LoadingViewModel.mainVisible, so the loading screen will not open another instance. onCreate
 * wires up the binding, the pager, the custom tab views, the listeners, billing and the next
 * pending alert; onDestroy removes the UserInfo listener and clears the flag. A successful paid
 * subscription is logged to analytics by its period.
 */
package fast.speed.vpn.bat.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import app.alert.AlertManager
import app.analytics.ConfigStore
import app.billing2.BillingManager
import app.billing.PurchaseHandler
import app.main.connect.ConnectCallback
import app.main.tab.TabItem
import proxy.client.base.service.ServiceState
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.ActivityMainBinding
import fast.speed.vpn.bat.databinding.TabItemBinding
import fast.speed.vpn.bat.general.log.LogData
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel
import fast.speed.vpn.bat.main.main_fragment.MainFragment
import fast.speed.vpn.bat.main.setting_fragment.SettingFragment
import fast.speed.vpn.bat.main.tabs.TabFragmentAdapter

class MainActivity : AppCompatActivity(), ConnectCallback, UserInfo.UserStateChangeListener {

    companion object {
        const val payRequestCode = 200
        /**
         * Lives in the companion, so it is shared across instances; notifyResult updates it
         * through mainFragment.stateListeners.
         */
        var vpnState = ServiceState.Idle

    }

    override fun notifyResult(state: ServiceState, oldState: ServiceState) {
        vpnState = state
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Logs only a successful result for the pay request code, and only once the user state is
        // no longer Free.
        if (requestCode == payRequestCode && resultCode == Activity.RESULT_OK) {
            if (UserInfo.userState != UserInfo.UserState.Free) {
                val type = data?.getStringExtra("SubInfo")
                // Example: SubInfo "month" gives "subpage_pay_month"; a missing or unknown value
                // leaves res empty, so nothing is logged.
                var res = ""
                if (type == "week") {
                    res = "subpage_pay_week"
                } else if (type == "month") {
                    res = "subpage_pay_month"
                } else if (type == "year") {
                    res = "subpage_pay_year"
                }
                if (res != "") {
                    MyApplication.firebaseAnalytics.logEvent(res, null)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    lateinit var databinding: ActivityMainBinding

    lateinit var pagerAdapter: TabFragmentAdapter

    /**
     * Indexed in step with fragments: the custom-tab loop reads tabItems[i] for each tab, so there
     * must be no more tabs than items.
     */
    private val tabItems = arrayListOf(
        TabItem("Home", R.drawable.home_bg),
        TabItem("Account", R.drawable.setting_bg)
    )

    /**
     * Kept as a field so onCreate can register this activity in its stateListeners.
     */
    private val mainFragment = MainFragment()
    private val fragments = arrayListOf<Fragment>(
        mainFragment,
        SettingFragment(),
    )

    /**
     * Exposed as a plain public field rather than through a getter.
     */
    @JvmField val mainPointClicked = ObservableField(false)
    private val notFreeState = ObservableField(false)

    override fun onBackPressed() {
        // Sends the user to the home launcher in a new task; this activity is not finished.
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, so a loading page running at the same time sees main as
        // present.
        LoadingViewModel.mainVisible = true
        var inflater = LayoutInflater.from(this)
        databinding = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false)
        databinding.setActivity(this)
        setContentView(databinding.root)
        val fragmentManager = supportFragmentManager
        pagerAdapter = TabFragmentAdapter(fragmentManager, fragments)
        // A limit equal to the fragment count keeps both fragments alive when switching tabs.
        databinding.viewPager.offscreenPageLimit = fragments.size
        databinding.viewPager.adapter = pagerAdapter
        databinding.viewPager.currentItem = 0
        // This creates the tabs from the adapter, so the custom-view loop must run after it.
        databinding.tabLayout.setupWithViewPager(databinding.viewPager)
        // 自定义tab item
        for (i in 0 until databinding.tabLayout.tabCount) {
            val tab = databinding.tabLayout.getTabAt(i)
            if (tab != null) {
                val commTabBinding =
                    DataBindingUtil.inflate<TabItemBinding>(inflater, R.layout.tab_item, null, false)
                commTabBinding.setTabItem(tabItems[i])
                tab.customView = commTabBinding.root
            }
        }
        mainFragment.stateListeners.add(this)

        // Restored from ConfigStore, defaulting to false when nothing is stored.
        mainPointClicked.set(
            ConfigStore.getValue(
                "mainPointClicked",
                false
            )
        )
        notFreeState.set(UserInfo.userState != UserInfo.UserState.Free)
        // Removed again in onDestroy, so UserInfo keeps no reference to a destroyed activity.
        UserInfo.listeners.add(this)

        BillingManager.init(PurchaseHandler)

        AlertManager.showNextAlert()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserInfo.listeners.remove(this)
        // Clearing the flag lets a later loading page start MainActivity again and request startup
        // data.
        LoadingViewModel.mainVisible = false
    }

    override fun onStart() {
        super.onStart()
        LogData.LogInfo()
    }

    override fun userStateChanged(beforeState: UserInfo.UserState, currentUserState: UserInfo.UserState) {
        // Ignores both parameters and re-reads UserInfo.userState instead.
        notFreeState.set(UserInfo.userState != UserInfo.UserState.Free)
    }
}
