/*
 * Turns an inflated layout's root view into its binding object. A layout resource id is first
 * mapped through layoutIdToBrId to an index from 1 to 18, which picks one switch case. That case
 * checks the root view's tag against the one tag string the layout accepts before it constructs
 * the binding. LayoutTagMap runs the other way, from tag string to layout id, and InnerBrLookup
 * turns binding variable ids into names. The tables and the switch must agree, so adding a layout
 * needs a new index, a new case and a new tag entry.
 */
package fast.speed.vpn.bat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.databinding.ActivityConnectResultBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityFreeStateHintBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityGuideVideoBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityLocationsBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityMainBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityPurchaseBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityTextBindingImpl;
import fast.speed.vpn.bat.databinding.ActivityWeekPurchaseBindingImpl;
import fast.speed.vpn.bat.databinding.AlertAnnounceBindingImpl;
import fast.speed.vpn.bat.databinding.AlertLimitBindingImpl;
import fast.speed.vpn.bat.databinding.AlertUpgradeBindingImpl;
import fast.speed.vpn.bat.databinding.DialogChangeVpnBindingImpl;
import fast.speed.vpn.bat.databinding.DialogNotConnectHintBindingImpl;
import fast.speed.vpn.bat.databinding.FragmentMainLayoutBindingImpl;
import fast.speed.vpn.bat.databinding.FragmentResultWeekPurchaseBindingImpl;
import fast.speed.vpn.bat.databinding.FragmentSettingBindingImpl;
import fast.speed.vpn.bat.databinding.LocationItemBindingImpl;
import fast.speed.vpn.bat.databinding.TabItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public DataBinderMapperImpl() {
  }

  /**
   * Keys are layout resource ids, and values are the case numbers used in getDataBinder, not the
   * variable ids in InnerBrLookup. The value 0 is reserved because SparseIntArray.get returns 0
   * for a missing key.
   */
  public static final SparseIntArray layoutIdToBrId;
  static {
    // The capacity of 18 matches the number of layouts put below, and the array grows if more are
    // added.
    layoutIdToBrId = new SparseIntArray(18);
    layoutIdToBrId.put(R.layout.activity_connect_result, 1);
    layoutIdToBrId.put(R.layout.activity_free_state_hint, 2);
    layoutIdToBrId.put(R.layout.activity_guide_video, 3);
    layoutIdToBrId.put(R.layout.activity_locations, 4);
    layoutIdToBrId.put(R.layout.activity_main, 5);
    layoutIdToBrId.put(R.layout.activity_purchase, 6);
    layoutIdToBrId.put(R.layout.activity_text, 7);
    layoutIdToBrId.put(R.layout.activity_week_purchase, 8);
    layoutIdToBrId.put(R.layout.alert_announce, 9);
    layoutIdToBrId.put(R.layout.alert_limit, 10);
    layoutIdToBrId.put(R.layout.alert_upgrade, 11);
    layoutIdToBrId.put(R.layout.dialog_change_vpn, 12);
    layoutIdToBrId.put(R.layout.dialog_not_connect_hint, 13);
    layoutIdToBrId.put(R.layout.fragment_main_layout, 14);
    layoutIdToBrId.put(R.layout.fragment_result_week_purchase, 15);
    layoutIdToBrId.put(R.layout.fragment_setting, 16);
    layoutIdToBrId.put(R.layout.location_item, 17);
    layoutIdToBrId.put(R.layout.tab_item, 18);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, so the switch is skipped and null is returned instead
    // of throwing.
    int localizedLayoutId = layoutIdToBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view of a known layout with no tag is rejected before any case runs, since every
      // case compares the tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the tag ending in _0 is accepted. For example, the activity_connect_result layout
          // id maps to case 1: a root tagged layout/activity_connect_result_0 gets an
          // ActivityConnectResultBindingImpl, and any other tag throws.
          if ("layout/activity_connect_result_0".equals(tag)) {
            return new ActivityConnectResultBindingImpl(component, view);
          }
          // The exception names the expected layout and echoes the tag actually received.
          throw new IllegalArgumentException("The tag for activity_connect_result is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_free_state_hint_0".equals(tag)) {
            return new ActivityFreeStateHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_free_state_hint is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_guide_video_0".equals(tag)) {
            return new ActivityGuideVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide_video is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_locations_0".equals(tag)) {
            return new ActivityLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_locations is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_purchase_0".equals(tag)) {
            return new ActivityPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_text_0".equals(tag)) {
            return new ActivityTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_week_purchase_0".equals(tag)) {
            return new ActivityWeekPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_week_purchase is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/alert_announce_0".equals(tag)) {
            return new AlertAnnounceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_announce is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/alert_limit_0".equals(tag)) {
            return new AlertLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_limit is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/alert_upgrade_0".equals(tag)) {
            return new AlertUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_upgrade is invalid. Received: " + tag);
        }
        case  12: {
          // Case 12 follows the same pattern: the dialog_change_vpn layout id maps to 12, and only
          // the tag layout/dialog_change_vpn_0 builds its binding.
          if ("layout/dialog_change_vpn_0".equals(tag)) {
            return new DialogChangeVpnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_vpn is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/dialog_not_connect_hint_0".equals(tag)) {
            return new DialogNotConnectHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_not_connect_hint is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_main_layout_0".equals(tag)) {
            return new FragmentMainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_layout is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_result_week_purchase_0".equals(tag)) {
            return new FragmentResultWeekPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_result_week_purchase is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/location_item_0".equals(tag)) {
            return new LocationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_item is invalid. Received: " + tag);
        }
        // Case 18 is the highest index in layoutIdToBrId, so a new layout would take 19 both here
        // and in the table.
        case  18: {
          if ("layout/tab_item_0".equals(tag)) {
            return new TabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_item is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for layout ids missing from the table, because every matched case
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a known layout id. A missing tag
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check, every path here returns null, so no layout in the table gets a binding
    // through this multi-view overload.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0, the same value layoutIdToBrId uses for a missing entry.
    if (tag == null) {
      return 0;
    }
    // For example, the tag layout/tab_item_0 returns the tab_item layout id, which is the inverse
    // of the check in case 18.
    Integer tmpVal = LayoutTagMap.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for a binding variable id, or null for an id not in InnerBrLookup,
    // since SparseArray.get returns null for missing keys.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The returned list holds only the base-adapters mapper from the data binding library,
    // matching the capacity of 1.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to names. Index 0 is _all, and the named variables run
   * alphabetically from 1 to 19, which gives 20 entries to match the capacity.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(20);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "alertData");
      sKeys.put(3, "connectResultActivity");
      sKeys.put(4, "freeStateActivity");
      sKeys.put(5, "guideVideoActivity");
      sKeys.put(6, "isBasic");
      sKeys.put(7, "isFree");
      sKeys.put(8, "locationData");
      sKeys.put(9, "locationsActivity");
      sKeys.put(10, "mainActivity");
      sKeys.put(11, "mainFragment");
      sKeys.put(12, "process");
      sKeys.put(13, "purchaseActivity");
      sKeys.put(14, "setFragment");
      sKeys.put(15, "tabObject");
      sKeys.put(16, "textActivity");
      sKeys.put(17, "vpnState");
      sKeys.put(18, "weekPurchase");
      sKeys.put(19, "weekPurchaseActivity");
    }
  }

  /**
   * Serves as the reverse lookup for getLayoutId. Each key is the exact tag string one switch case
   * in getDataBinder accepts, and each value is the layout id that leads to that case.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);
    static {
      sKeys.put("layout/activity_connect_result_0", R.layout.activity_connect_result);
      sKeys.put("layout/activity_free_state_hint_0", R.layout.activity_free_state_hint);
      sKeys.put("layout/activity_guide_video_0", R.layout.activity_guide_video);
      sKeys.put("layout/activity_locations_0", R.layout.activity_locations);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_purchase_0", R.layout.activity_purchase);
      sKeys.put("layout/activity_text_0", R.layout.activity_text);
      sKeys.put("layout/activity_week_purchase_0", R.layout.activity_week_purchase);
      sKeys.put("layout/alert_announce_0", R.layout.alert_announce);
      sKeys.put("layout/alert_limit_0", R.layout.alert_limit);
      sKeys.put("layout/alert_upgrade_0", R.layout.alert_upgrade);
      sKeys.put("layout/dialog_change_vpn_0", R.layout.dialog_change_vpn);
      sKeys.put("layout/dialog_not_connect_hint_0", R.layout.dialog_not_connect_hint);
      sKeys.put("layout/fragment_main_layout_0", R.layout.fragment_main_layout);
      sKeys.put("layout/fragment_result_week_purchase_0", R.layout.fragment_result_week_purchase);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/location_item_0", R.layout.location_item);
      // The map has eighteen entries, one per layout in layoutIdToBrId. A tag missing here makes
      // getLayoutId return 0 for that layout.
      sKeys.put("layout/tab_item_0", R.layout.tab_item);
    }
  }
}
