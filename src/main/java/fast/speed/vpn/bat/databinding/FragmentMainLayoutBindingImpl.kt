/*
 * Binds the main fragment layout to a VPN state object, a chosen location, the fragment's
 * observable flags and a connected flag, and sends two view clicks back to the fragment. Setters
 * and observable callbacks OR a bit into mDirtyFlags. executeBindings later takes and clears those
 * bits under the object lock and updates only the views whose inputs changed. updateRegistration
 * slots 0 to 4 tie each nested observable to onFieldChange, so a change inside the state object or
 * the fragment reaches the same dirty-bit path. Clicks arrive through IndexedClickListener with id
 * 1 for the purchase image and id 2 for the location area, and each starts an activity for a
 * result on the fragment.
 */
package fast.speed.vpn.bat.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.FlagBindings
import app.analytics.ConfigStore
import app.country.LocationData
import app.ui.click.IndexedClickListener
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.activity.location.LocationsActivity
import fast.speed.vpn.bat.main.main_fragment.MainFragment
import fast.speed.vpn.bat.main.main_fragment.data.VpnStateObj
import fast.speed.vpn.bat.purchase.PurchaseActivity
import fast.speed.vpn.bat.widget.CircleImageView
import fast.speed.vpn.bat.widget.MyProgressBar

class FragmentMainLayoutBindingImpl : FragmentMainLayoutBinding, IndexedClickListener.ClickCallback {
  /**
   * Bit map: 1 pointClicked, 2 stateName, 4 isFree, 8 showConnectLoading, 16 stateImgId, 32 vpn
   * state, 64 location, 128 fragment, 512 connected, 1024 full rebind. Every read and write of
   * this field happens inside synchronized(this).
   */
  var mDirtyFlags: Long

  val mboundView0: ConstraintLayout

  /**
   * Its visibility is the dot computed from pointClicked and isFree in executeBindings.
   */
  val mboundView1: View

  /**
   * Its click listener opens the location picker.
   */
  val mboundView10: ConstraintLayout

  /**
   * Attached to purchaseImg; mCallback2 is attached to mboundView10.
   */
  val mCallback: View.OnClickListener?

  val mCallback2: View.OnClickListener?

  // The abstract binding's names for the views bound here.
  private val stateImg get() = iconImage
  private val connectLoading get() = progressBar
  private val locationText get() = statusText
  private val countryFlag get() = avatarImage
  private val stateText get() = subtitleText
  private val purchaseImg get() = badgeImage
  private val tipText get() = timeText

  /**
   * mapBindings gathers 18 views under root into an array. sViewsWithIds fills indices 10 to 17
   * for views that only need lookup by id.
   */
  constructor(
    bindingComponent: DataBindingComponent?,
    root: View
  ) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds)) {
  }

  /**
   * The 5 passed to super is the number of observable slots, matching ids 0 to 4 in
   * updateRegistration and onFieldChange.
   */
  private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
  ) : super(bindingComponent, root, 5, bindings[13] as ImageView, bindings[7] as ImageView,
      bindings[8] as MyProgressBar, bindings[5] as TextView, bindings[4] as CircleImageView,
      bindings[11] as View, bindings[17] as TextView, bindings[12] as ImageView, bindings[16] as View,
      bindings[15] as View, bindings[9] as TextView, bindings[10] as View, bindings[14] as View,
      bindings[1] as ImageView, bindings[6] as TextView) {
    // Overwritten by invalidateAll at the end of construction, so the starting value does not
    // outlive the constructor.
    this.mDirtyFlags = -1L
    // Clears each bound view's tag after mapBindings has used it to locate the view.
    this.stateImg.setTag(null)
    this.connectLoading.setTag(null)
    this.locationText.setTag(null)
    this.countryFlag.setTag(null)
    this.mboundView0 = bindings[0] as ConstraintLayout
    this.mboundView0.setTag(null)
    // The names do not follow the array indices: mboundView1 is index 2 and mboundView10 is index
    // 3.
    this.mboundView1 = bindings[2] as View
    this.mboundView1.setTag(null)
    this.mboundView10 = bindings[3] as ConstraintLayout
    this.mboundView10.setTag(null)
    this.stateText.setTag(null)
    this.purchaseImg.setTag(null)
    this.tipText.setTag(null)
    this.setRootTag(root)
    // listeners
    this.mCallback2 = IndexedClickListener(this, 2)
    this.mCallback = IndexedClickListener(this, 1)
    // Sets bit 1024, which every mask in executeBindings contains, so the first pass fills every
    // view and attaches the listeners.
    this.invalidateAll()
  }

  /**
   * Returns true while any bit is pending, including the 1024 set by the constructor until the
   * first pass runs.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return if (this.mDirtyFlags != 0L) {
        true
      } else {
        false
      }
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing; older bits are not needed because 1024 alone selects every
      // branch.
      this.mDirtyFlags = 1024L
    }
    this.requestRebind()
  }

  /**
   * Example: tapping the purchase image sets pointClicked to true. The registration in slot 0 then
   * calls onFieldChange(0, …, 0), which sets bit 1, and the next pass hides the dot. A null
   * fragment makes both clicks do nothing.
   */
  override fun onItemClick(sourceId: Int, view: View) {
    when (sourceId) {
      1 -> {
        val fragment = this.mFragment
        if (fragment != null) {
          val pointClicked = fragment.pointClicked
          pointClicked.set(true)
          // Stores the clicked state in ConfigStore under this key, next to the in-memory
          // observable.
          ConfigStore.putValue("fragmentPointClicked", true)
          val activity = fragment.requireActivity()
          // Started from the fragment, so the result comes back to its request code 203 handler.
          fragment.startActivityForResult(Intent(activity, PurchaseActivity::class.java), 203)
        }
      }
      2 -> {
        val fragment2 = this.mFragment
        if (fragment2 != null) {
          // requireActivity throws when the fragment is not attached, so taps on a detached
          // fragment are ignored.
          val fragment2Added = fragment2.isAdded()
          if (fragment2Added) {
            val fragment2Activity = fragment2.requireActivity()
            val fragment2LocationData = fragment2.location
            val fragment2ActivityIntent = Intent(fragment2Activity, LocationsActivity::class.java)
            // Hands the currently bound fragment location to LocationsActivity under the
            // ChoiceLocation key; the result comes back with request code 200.
            fragment2ActivityIntent.putExtra("ChoiceLocation", fragment2LocationData)
            fragment2.startActivityForResult(fragment2ActivityIntent, 200)
          }
        }
      }
    }
  }

  /**
   * localFieldId is the slot passed to updateRegistration. An unknown slot returns false, which
   * means the change is not recorded.
   */
  public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return this.onPointClickedChanged(fieldId)
      }
      1 -> {
        return this.onStateNameChanged(fieldId)
      }
      2 -> {
        return this.onIsFreeChanged(fieldId)
      }
      3 -> {
        return this.onConnectLoadingChanged(fieldId)
      }
      4 -> {
        return this.onStateImgIdChanged(fieldId)
      }
      else -> {
        return false
      }
    }
  }

  /**
   * Only field id 0, a change of the whole observable value, marks the bit. Other ids return
   * false. The four handlers below follow the same pattern with their own bits.
   */
  fun onPointClickedChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags = this.mDirtyFlags or 1L
      }
      return true
    }
    return false
  }

  fun onIsFreeChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags = this.mDirtyFlags or 4L
      }
      return true
    }
    return false
  }

  fun onConnectLoadingChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags = this.mDirtyFlags or 8L
      }
      return true
    }
    return false
  }

  fun onStateImgIdChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags = this.mDirtyFlags or 16L
      }
      return true
    }
    return false
  }

  fun onStateNameChanged(fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags = this.mDirtyFlags or 2L
      }
      return true
    }
    return false
  }

  /**
   * The ids match the ones each setter passes to notifyPropertyChanged. An unrecognized id returns
   * false.
   */
  override fun setVariable(variableId: Int, variableValue: Any?): Boolean {
    if (17 == variableId) {
      this.setVpnState(variableValue as VpnStateObj?)
    } else if (8 == variableId) {
      this.setLocationData(variableValue as LocationData?)
    } else if (11 == variableId) {
      this.setFragment(variableValue as MainFragment?)
    } else if (12 == variableId) {
      val circleBgColor = variableValue as Int?
    } else if (7 == variableId) {
      this.setConnected(variableValue as Boolean?)
    } else {
      return false
    }
    return true
  }

  /**
   * Each setter stores its value, sets its own bit under the lock, notifies listeners of the
   * variable id and requests a rebind, in that order.
   */
  override fun setVpnState(VpnState: VpnStateObj?) {
    this.mVpnState = VpnState
    synchronized(this) {
      this.mDirtyFlags = this.mDirtyFlags or 32L
    }
    this.notifyPropertyChanged(17)
    this.requestRebind()
  }

  override fun setLocationData(LocationData: LocationData?) {
    this.mLocationData = LocationData
    synchronized(this) {
      this.mDirtyFlags = this.mDirtyFlags or 64L
    }
    this.notifyPropertyChanged(8)
    this.requestRebind()
  }

  override fun setFragment(MainFragment: MainFragment?) {
    this.mFragment = MainFragment
    synchronized(this) {
      this.mDirtyFlags = this.mDirtyFlags or 128L
    }
    this.notifyPropertyChanged(11)
    this.requestRebind()
  }

  override fun setConnected(Connected: Boolean?) {
    this.mConnected = Connected
    synchronized(this) {
      this.mDirtyFlags = this.mDirtyFlags or 512L
    }
    this.notifyPropertyChanged(7)
    this.requestRebind()
  }

  /**
   * Works in two phases. It first computes values only for branches whose masks hit the snapshot,
   * then writes to the views under the same masks. Views whose inputs did not change keep their
   * current state.
   */
  public override fun executeBindings() {
    var localDirtyFlags = 0L
    var vpnStateObj: VpnStateObj?
    var locationData: LocationData?
    var mainFragment: MainFragment?
    var connected: Boolean?
    var fragmentIsFree: ObservableField<Boolean>? = null
    var fragmentIsFreeValue: Boolean? = null
    var fragmentIsFreeUnboxed = false
    var fragmentPointClickedUnboxed = false
    var locationDataIsAuto = false
    var loadingVisibility = 0
    var stateImgId = 0
    var statusNameField: String? = null
    var locationDataCountryName: String? = null
    var locationTextGravity = 0
    var purchaseVisibility = 0
    var pointVisibility = 0
    var tipVisibility = 0
    // Taking and clearing the flags together means a change that arrives during this pass sets new
    // bits for the next pass instead of being lost.
    synchronized(this) {
      localDirtyFlags = this.mDirtyFlags
      this.mDirtyFlags = 0L
    }
    vpnStateObj = this.mVpnState
    locationData = this.mLocationData
    mainFragment = this.mFragment
    connected = this.mConnected
    // 1082 is 1024 plus the vpn state bit 32 and its nested bits 2, 8 and 16, so a new state
    // object re-registers all three observables.
    if (localDirtyFlags and 1082L != 0L) {
      if (localDirtyFlags and 1058L != 0L) {
        val vpnStateStateName = vpnStateObj?.stateName
        updateRegistration(1, vpnStateStateName)
        if (vpnStateStateName != null) {
          statusNameField = vpnStateStateName.get()
        }
      }

      if (localDirtyFlags and 1064L != 0L) {
        val vpnStateShowConnectLoading = vpnStateObj?.showConnectLoading
        updateRegistration(3, vpnStateShowConnectLoading)
        // safeUnbox turns a missing object or null value into false, so without a state object the
        // progress bar is GONE.
        val showConnectLoading = ViewDataBinding.safeUnbox(vpnStateShowConnectLoading?.get())
        if (localDirtyFlags and 1064L != 0L) {
          if (showConnectLoading) {
            // These higher bits are ORed into the local copy only and are cleared with it at the
            // end of the pass.
            localDirtyFlags = localDirtyFlags or 1048576L
          } else {
            localDirtyFlags = localDirtyFlags or 524288L
          }
        }
        loadingVisibility = if (showConnectLoading) {
          View.VISIBLE
        } else {
          View.GONE
        }
      }

      if (localDirtyFlags and 1072L != 0L) {
        val vpnStateStateImgId = vpnStateObj?.stateImgId
        updateRegistration(4, vpnStateStateImgId)
        // A missing state image id unboxes to 0, which is still passed to
        // FlagBindings.setImageSrc.
        stateImgId = ViewDataBinding.safeUnbox(vpnStateStateImgId?.get())
      }
    }

    if (localDirtyFlags and 1088L != 0L) {
      if (locationData != null) {
        locationDataCountryName = locationData.countryName
      }
      // Written as a literal-first comparison, so a null country name simply counts as not AUTO.
      locationDataIsAuto = "AUTO" == locationDataCountryName
      if (localDirtyFlags and 1088L != 0L) {
        if (locationDataIsAuto) {
          localDirtyFlags = localDirtyFlags or 16384L
        } else {
          localDirtyFlags = localDirtyFlags or 8192L
        }
      }
      // Example: for "AUTO" the text is centered; for any other name it is vertically centered and
      // pushed to the right.
      locationTextGravity = if (locationDataIsAuto) Gravity.CENTER else Gravity.CENTER_VERTICAL or Gravity.RIGHT
    }

    // 1157 covers full rebind, fragment bit 128, isFree bit 4 and pointClicked bit 1, which are
    // the inputs of the dot.
    if (localDirtyFlags and 1157L != 0L) {
      val fragmentPointClicked = mainFragment?.pointClicked
      updateRegistration(0, fragmentPointClicked)
      fragmentPointClickedUnboxed = ViewDataBinding.safeUnbox(fragmentPointClicked?.get())
      if (localDirtyFlags and 1157L != 0L) {
        if (fragmentPointClickedUnboxed) {
          localDirtyFlags = localDirtyFlags or 4096L
        } else {
          localDirtyFlags = localDirtyFlags or 2048L
        }
      }

      if (localDirtyFlags and 1156L != 0L) {
        if (mainFragment != null) {
          fragmentIsFree = mainFragment.isFree
        }
        // Registration runs even for null, which detaches slot 2 from the previous fragment's
        // observable.
        updateRegistration(2, fragmentIsFree)
        if (fragmentIsFree != null) {
          fragmentIsFreeValue = fragmentIsFree.get()
        }
        fragmentIsFreeUnboxed = ViewDataBinding.safeUnbox(fragmentIsFreeValue)
        if (localDirtyFlags and 1156L != 0L) {
          if (fragmentIsFreeUnboxed) {
            localDirtyFlags = localDirtyFlags or 0x400000L
          } else {
            localDirtyFlags = localDirtyFlags or 0x200000L
          }
        }
        // Free users get no purchase image; a null or missing isFree unboxes to false and shows
        // it.
        purchaseVisibility = if (fragmentIsFreeUnboxed) View.GONE else View.VISIBLE
      }
    }

    if (localDirtyFlags and 1536L != 0L) {
      val connectedUnboxed = ViewDataBinding.safeUnbox(connected)
      if (localDirtyFlags and 1536L != 0L) {
        if (connectedUnboxed) {
          localDirtyFlags = localDirtyFlags or 262144L
        } else {
          localDirtyFlags = localDirtyFlags or 131072L
        }
      }
      // The tip hides while connected. A null connected value unboxes to false, so the tip shows.
      tipVisibility = if (connectedUnboxed) View.GONE else View.VISIBLE
    }

    // the point was not clicked, so the dot also depends on the free flag
    if (localDirtyFlags and 2048L != 0L) {
      if (mainFragment != null) {
        fragmentIsFree = mainFragment.isFree
      }
      updateRegistration(2, fragmentIsFree)
      // Falls back to the value read in the branch above when the fragment has no isFree field.
      fragmentIsFreeUnboxed = ViewDataBinding.safeUnbox(if (fragmentIsFree != null) fragmentIsFree.get() else fragmentIsFreeValue)
      if (localDirtyFlags and 1156L != 0L) {
        if (fragmentIsFreeUnboxed) {
          localDirtyFlags = localDirtyFlags or 0x400000L
        } else {
          localDirtyFlags = localDirtyFlags or 0x200000L
        }
      }
    }

    // The dot shows only when the point was not clicked and the user is not free. Example:
    // pointClicked false with isFree false gives VISIBLE; either one true gives GONE.
    if (localDirtyFlags and 1157L != 0L) {
      if (fragmentPointClickedUnboxed) {
        fragmentIsFreeUnboxed = true
      }
      if (localDirtyFlags and 1157L != 0L) {
        if (fragmentIsFreeUnboxed) {
          localDirtyFlags = localDirtyFlags or 65536L
        } else {
          localDirtyFlags = localDirtyFlags or 32768L
        }
      }
      pointVisibility = if (fragmentIsFreeUnboxed) View.GONE else View.VISIBLE
    }

    if (localDirtyFlags and 1072L != 0L) {
      FlagBindings.setImageSrc(this.stateImg, stateImgId)
    }

    if (localDirtyFlags and 1064L != 0L) {
      this.connectLoading.setVisibility(loadingVisibility)
    }

    if (localDirtyFlags and 1088L != 0L) {
      this.locationText.setGravity(locationTextGravity)
      TextViewBindingAdapter.setText(this.locationText, locationDataCountryName)
      // only the default choice stretches over the free width
      val locationTextParams = this.locationText.getLayoutParams() as LinearLayout.LayoutParams
      // The cast requires the location text to sit inside a LinearLayout; otherwise it throws
      // ClassCastException.
      locationTextParams.weight = if (locationDataCountryName == LocationData.defaultChoiceName) 1.0f else 0.0f
      // A null country name is passed on as an empty string.
      FlagBindings.loadCountryFlag(this.countryFlag, locationDataCountryName ?: "")
    }

    if (localDirtyFlags and 1157L != 0L) {
      this.mboundView1.setVisibility(pointVisibility)
    }

    // Listeners are fixed objects, so they are attached only on a full rebind.
    if (localDirtyFlags and 1024L != 0L) {
      this.mboundView10.setOnClickListener(this.mCallback2)
      this.purchaseImg.setOnClickListener(this.mCallback)
    }

    if (localDirtyFlags and 1058L != 0L) {
      TextViewBindingAdapter.setText(this.stateText, statusNameField)
    }

    if (localDirtyFlags and 1156L != 0L) {
      // Shares mask 1156 with the value computation, so visibility is only written when
      // purchaseVisibility was recomputed.
      this.purchaseImg.setVisibility(purchaseVisibility)
    }

    if (localDirtyFlags and 1536L != 0L) {
      this.tipText.setVisibility(tipVisibility)
    }
  }

  /**
   * Maps view ids to array slots 10 to 17 for mapBindings; these views have no binding expressions
   * here.
   */
  companion object {
    @JvmField
    val sViewsWithIds: SparseIntArray

    init {
      sViewsWithIds = SparseIntArray()
      sViewsWithIds.put(R.id.statusBg, 10)
      sViewsWithIds.put(R.id.headView, 11)
      sViewsWithIds.put(R.id.homeTopImg, 12)
      sViewsWithIds.put(R.id.arrowImg, 13)
      sViewsWithIds.put(R.id.view, 14)
      sViewsWithIds.put(R.id.outWave, 15)
      sViewsWithIds.put(R.id.innerWave, 16)
      sViewsWithIds.put(R.id.hintText, 17)
    }
  }
}
