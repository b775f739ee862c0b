/*
 * Settings screen bound through data binding that offers an update check, a store link, purchase
 * restore, policy pages and subscription status. The fragment joins UserInfo.listeners in onCreate
 * and leaves in onDestroy; every user-state change refreshes isFree and expireText. checkUpdate
 * raises isChecking, switches the version icon to its rotating loading image, and hands the check
 * to AlertManager with a SettingCallback that holds this fragment. restorePurchase resets the
 * account to free and re-initialises billing, then updates isFree and shows a success dialog once
 * its handler runs.
 */
package fast.speed.vpn.bat.main.setting_fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.activity.TextActivity
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.FragmentSettingBinding
import fast.speed.vpn.bat.widget.LoadingDialog
import app.alert.AlertManager
import app.analytics.NetworkHelper
import app.analytics.PurchaseCheckHandler
import app.analytics.UserAccount
import app.billing2.BillingManager
import app.setting.callback.SettingCallback
import java.text.SimpleDateFormat

class SettingFragment : Fragment(), UserInfo.UserStateChangeListener {

    lateinit var dataBinding: FragmentSettingBinding
    var updateDialog: AlertDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Blocks a second check while one is running; here it is cleared only on the no-network path.
     */
    @JvmField var isChecking = ObservableField(false)
    /**
     * -1 selects the low icon, 1 the complete icon and any other value the loading icon.
     */
    var loadingState = 0
    fun updateVersionIcon(state: Int) {
        loadingState = state
        // The posted block reads loadingState when it runs, not the argument. If
        // updateVersionIcon(0) and then (-1) are both posted before either runs, both blocks show
        // the low icon.
        mainHandler.post {
            versionIcon = when (loadingState) {
                -1 -> {
                    R.mipmap.ic_version_low
                }
                1 -> {
                    R.mipmap.ic_version_complete
                }
                else -> {
                    R.mipmap.ic_version_loading
                }
            }
            // versionIcon is a plain field, so the binding variable is set again to make the
            // layout re-read it.
            dataBinding.fragment = this
            if (versionIcon != R.mipmap.ic_version_loading) {
                requireView().findViewById<ImageView>(R.id.versionImg).clearAnimation()
            } else {
                // The old animation is cleared first, so repeated loading calls restart the
                // rotation instead of layering a new one on top.
                requireView().findViewById<ImageView>(R.id.versionImg).clearAnimation()
                val mAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotating)
                mAnimation.interpolator = LinearInterpolator()
                requireView().findViewById<ImageView>(R.id.versionImg).startAnimation(mAnimation)
            }
        }
    }

    fun checkUpdate() {
        if (isChecking.get()!!) {
            return
        }
        isChecking.set(true)
        updateVersionIcon(0)

        if (NetworkHelper.checkNetworkWithToast(requireContext())) {
            // The callback gets this fragment so it can report the outcome back to the screen.
            AlertManager.checkUpgrade(SettingCallback(this))
        } else {
            updateVersionIcon(-1)
            isChecking.set(false)
        }
    }

    fun openMarket() {
        val context = requireActivity()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Limiting the intent to the Play Store package keeps other apps that handle market links
        // out of the chooser.
        intent.setPackage("com.android.vending")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun restorePurchase() {

        if (!NetworkHelper.checkNetworkWithToast(requireContext())) {
            return
        }
        loadingDialog.show(requireFragmentManager(), "restorePurchase")
        // The account is reset to free before billing starts again; the handler then reads
        // UserInfo.userState to decide isFree.
        UserAccount.resetToFree()
        BillingManager.init(PurchaseCheckHandler {
            loadingDialog.dismiss()
            isFree.set(
                UserInfo.userState == UserInfo.UserState.Free
            )
            // The dialog is built once and reused for later restores; only showing it happens on
            // the UI thread.
            requireActivity().runOnUiThread {
                if (updateDialog == null) {
                    val builder =
                        AlertDialog.Builder(requireActivity())
                    builder.setMessage(R.string.update_success)
                    builder.setPositiveButton(
                        "OK"
                    ) { dialog, id -> dialog?.dismiss() }
                    updateDialog = builder.create()
                }
                updateDialog!!.setCanceledOnTouchOutside(true)
                updateDialog!!.show()
            }
        })
    }

    @JvmField var versionIcon = R.mipmap.ic_version_loading
    /**
     * Read once from the package manager when the fragment is constructed.
     */
    @JvmField var versionName: String = MyApplication.appContext.packageManager.getPackageInfo(
        MyApplication.appContext.packageName,
        0
    ).versionName

    @JvmField val isFree = ObservableField(true)
    @JvmField val expireText = ObservableField("")

    val loadingDialog = LoadingDialog()


    /**
     * Only "Privacy" and "Term" fill the text; any other type still opens TextActivity with an
     * empty title and body.
     */
    fun openPolicyPage(type: String) {

        var title = ""
        var content = ""
        when (type) {
            "Privacy" -> {
                title = resources.getString(R.string.privacy_policy)
                content = resources.getString(R.string.privacy_content)
            }
            "Term" -> {
                title = resources.getString(R.string.terms_of_user)
                content = "test"
            }
        }

        val context = requireActivity()

        val intent = Intent(context, TextActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        context.startActivity(intent)
    }

    /**
     * Pro users get the end_date pattern filled with the end time as yyyy-MM-dd. When endTime is
     * 0, the pattern is filled with an empty string. Free users get an empty text.
     */
    fun refreshUserState() {
        val free = UserInfo.userState == UserInfo.UserState.Free
        isFree.set(free)
        val pro = !free
        if (pro) {
            var date = ""
            val pattern = resources.getString(R.string.end_date)
            if (UserInfo.userState != UserInfo.UserState.Free && UserInfo.endTime != 0L) {
                val s = SimpleDateFormat("yyyy-MM-dd")
                // DateFormat.format accepts a Number and treats it as milliseconds since the
                // epoch.
                date = s.format(UserInfo.endTime)
            }
            val format = String.format(pattern, date)
            expireText.set(format)
        } else {
            expireText.set("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the removal in onDestroy, so UserInfo stops holding this fragment once it is
        // destroyed.
        UserInfo.listeners.add(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting,
            container,
            false
        )
        dataBinding.fragment = this
        return dataBinding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        UserInfo.listeners.remove(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener fires only on changes, so the current status is loaded here once the view
        // exists.
        refreshUserState()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)


    }

    override fun userStateChanged(
        beforeState: UserInfo.UserState,
        currentUserState: UserInfo.UserState
    ) {
        refreshUserState()
    }
}
