/*
 * Lets the user pick a server location and returns the current choice to the caller as the
 * "ChoiceLocation" extra. The list starts with a default entry and is filled from a cached JSON
 * string in preferences. When the cache is empty, it is filled from an HTTP request whose callback
 * passes the body to loadLocations. Taps go through selectLocation. For free users, paid entries
 * first open the purchase screen with request code 200, and the tap is retried in
 * onActivityResult. While the VPN is connected, a change dialog is shown instead of switching. The
 * activity listens to UserInfo from onCreate until onDestroy so the list redraws when the user's
 * state changes.
 */
package fast.speed.vpn.bat.activity.location

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import fast.speed.vpn.bat.R
import app.ad.loader.AdManager
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.ActivityLocationsBinding
import fast.speed.vpn.bat.databinding.DialogChangeVpnBinding
import app.http.HttpUtil
import fast.speed.vpn.bat.main.MainActivity
import app.analytics.NetworkHelper
import app.country.LocationAdapter
import app.country.LocationData
import app.country.LocationsRequestCallback
import fast.speed.vpn.bat.purchase.PurchaseActivity
import fast.speed.vpn.bat.widget.LoadingDialog
import proxy.client.base.service.ServiceState as VpnState

class LocationsActivity : AppCompatActivity(), UserInfo.UserStateChangeListener {

    @JvmField var choiceChanged = false
    /**
     * Always the first list entry, created with choice set to true. loadLocations appends the
     * fetched entries after it.
     */
    private val defaultLocation = LocationData(choice = true)
    private val locations = arrayListOf<LocationData>(defaultLocation)
    /**
     * The adapter wraps this same list instance, so addAll and changes to choice appear after
     * notifyDataSetChanged.
     */
    private val adapter = LocationAdapter(this, locations)
    /**
     * Replaced by the intent extra in onCreate, and then by the matching list entry in
     * loadLocations.
     */
    @JvmField var selectedLocation = defaultLocation
    lateinit var binding: ActivityLocationsBinding
    val loadingDialog = LoadingDialog()

    private var changeVpnDialog: Dialog? = null

    /**
     * The most recently requested location, kept so a purchase result or the change dialog can
     * still act on it.
     */
    @JvmField var pendingLocation: LocationData? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_locations, null, false)
        binding.activity = this
        setContentView(binding.root)

        // The caller must supply this extra. A missing extra makes the cast throw.
        selectedLocation = intent.getSerializableExtra("ChoiceLocation") as LocationData

        val locationsPref = getSharedPreferences("LocationInfoName", MODE_PRIVATE)
        val locationInfo =
            locationsPref.getString("LocationInfoKey", "{}")!!
        // "{}" is the default, meaning nothing is cached. When offline, successCallback("") is
        // treated by loadLocations as empty, which leaves only the default entry.
        if (locationInfo != "{}") {
            loadLocations(locationInfo)
        } else {
            val successCallback: ((String) -> Unit) = {
                loadLocations(it)
            }
            loadingDialog.show(supportFragmentManager, "LoadingDialog")
            if (NetworkHelper.checkNetworkWithToast(this)) {
                HttpUtil.request(GeneralData.Url.services, callback = LocationsRequestCallback(this, successCallback))
            } else {
                successCallback("")
                loadingDialog.dismissAllowingStateLoss()
            }
        }

        binding.mListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The default entry skips the free/paid check. A free user's tap on any other
                // entry also triggers a ConnectAd load, and a paid entry records pendingLocation
                // while the purchase screen opens.
                if (locations[position].countryName != LocationData.defaultChoiceName) {
                    if (UserInfo.userState == UserInfo.UserState.Free) {
                        // AD
                        AdManager.tryLoad(AdManager.AdPosition.ConnectAd, null)
                        if (adapter.locationDatas[position].isFree) {
                            selectLocation(locations[position])
                        } else {
                            PurchaseActivity.start(this@LocationsActivity, 200)
                            pendingLocation = locations[position]
                        }
                    } else {
                        selectLocation(locations[position])
                    }
                } else {
                    selectLocation(locations[position])
                }

            }
        }

        UserInfo.listeners.add(this)
    }

    override fun userStateChanged(beforeState: UserInfo.UserState, currentUserState: UserInfo.UserState) {
        // The callback may arrive off the UI thread. It only redraws the list, so the free/paid
        // split chosen when the list was loaded stays as it was.
        runOnUiThread {
            adapter.notifyDataSetChanged()
        }
    }

    fun selectLocation(selectLocation: LocationData) {
        // Tapping the current selection does nothing. When the VPN is not connected, all choice
        // flags are cleared and the new entry is marked.
        if (selectLocation != selectedLocation) {
            // Set in both branches so the change dialog, which is bound to this activity, can
            // reach the target location.
            pendingLocation = selectLocation
            if (MainActivity.vpnState != VpnState.Connected) {
                selectedLocation = selectLocation
                for (i in locations) {
                    i.choice = false
                }
                selectedLocation.choice = true
                adapter.notifyDataSetChanged()
            } else {
                if (changeVpnDialog == null) {
                    // The dialog is created once and reused later. Content and layout are applied
                    // after show(), once its window is set up. The width is 77.78% of the screen,
                    // so 1080 px becomes 840 px.
                    changeVpnDialog = AlertDialog.Builder(this).create()
                    changeVpnDialog!!.show()
                    val displayMetrics: DisplayMetrics = resources.displayMetrics
                    changeVpnDialog!!.window?.setBackgroundDrawableResource(R.color.transparent)
                    val dialogBinding = DataBindingUtil.inflate<DialogChangeVpnBinding>(LayoutInflater.from(
                        this), R.layout.dialog_change_vpn, null, false)
                    dialogBinding.locationsActivity = this
                    changeVpnDialog!!.window?.setContentView(dialogBinding.root)
                    changeVpnDialog!!.window?.setLayout((displayMetrics.widthPixels * 0.7778).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    changeVpnDialog!!.show()
                }
            }
        }
    }

    fun dismissDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (changeVpnDialog != null) {
            if (changeVpnDialog!!.isShowing) {
                changeVpnDialog!!.dismiss()
            }
        }
    }

    override fun onBackPressed() {
        // 返回当前已选择的Location
        finishWithResult()
    }

    /**
     * Always returns selectedLocation, even on cancel. Back presses also come here.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("ChoiceLocation", selectedLocation)
        setResult(if (choiceChanged) RESULT_OK else RESULT_CANCELED, intent)
        finish()
    }

    fun loadLocations(locationString: String) {
        // Empty input still binds the adapter, which then holds only the default entry.
        if (locationString == "{}" || locationString == "") {
            binding.adapter = adapter
            return
        }
        // the cached data may be either an object with "fr"/"pr" lists or a plain array
        val jsonObject: Any = JSON.parse(locationString)
        val toSort = arrayListOf<LocationData>()
        // In the object format, non-free users get only "pr" entries, marked not free. Free users
        // get the "fr" entries marked free, followed by the "pr" entries marked not free. In the
        // array format, every entry is marked free.
        if (jsonObject !is JSONArray) {
            if (UserInfo.userState != UserInfo.UserState.Free) {
                // 已经激活或已经Premium
                val prJsonArray = (jsonObject as JSONObject).getJSONArray("pr")
                addLocations(toSort, prJsonArray, false)
            } else {
                // 未激活
                val frJsonArray = (jsonObject as JSONObject).getJSONArray("fr")
                val prJsonArray = jsonObject.getJSONArray("pr")
                addLocations(toSort, frJsonArray, true)
                addLocations(toSort, prJsonArray, false)
            }
        } else {
            addLocations(toSort, jsonObject, true)
        }
        // Sorting uses LocationData's natural order and happens before appending, so the default
        // entry stays first.
        toSort.sort()
        locations.addAll(toSort)
        // Matches on code. For example, if the third entry matches, the first two are cleared, the
        // third is marked, and later entries are not visited. If nothing matches, every flag is
        // cleared.
        for (i in locations) {
            if (selectedLocation.code == i.code) {
                i.choice = true
                // the list's own entry, so picking the current choice again is recognised
                selectedLocation = i
                break
            } else {
                i.choice = false
            }
        }
        binding.adapter = adapter
    }

    fun addLocations(locations: ArrayList<LocationData>, jsonArr: JSONArray, isFree: Boolean) {
        // Each element supplies ctr.name and ctr.code. Entries are appended in array order and
        // sorted later by the caller.
        for (index in 0 until jsonArr.size) {
            val ctrObject = jsonArr.getJSONObject(index).getJSONObject("ctr")
            val countryName = ctrObject.getString("name")
            val countryCode = ctrObject.getString("code")
            locations.add(LocationData(countryName, countryCode, isFree = isFree))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 200 matches the request code used by PurchaseActivity.start. Nothing happens unless the
        // purchase returned OK and the user is no longer Free.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (UserInfo.userState != UserInfo.UserState.Free) {
                selectLocation(pendingLocation!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removing the listener stops state callbacks from reaching this destroyed activity and
        // drops the shared list's reference to it.
        UserInfo.listeners.remove(this)
        super.onDestroy()
    }
}
