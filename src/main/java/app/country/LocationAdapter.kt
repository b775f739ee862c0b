/*
 * Supplies rows for a list widget from locationDatas, inflating the data-bound location_item
 * layout for new rows and reusing the binding of a recycled view. Each row gets its LocationData
 * and a selected flag. Item ids are just positions, so they change whenever the list is reordered.
 */
package app.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.databinding.LocationItemBinding

class LocationAdapter(private val context: Context, var locationDatas: ArrayList<LocationData>) : BaseAdapter(){
    override fun getCount(): Int {
        return locationDatas.size
    }

    override fun getItem(position: Int): Any {
        return locationDatas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding: LocationItemBinding = if (convertView == null) {
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.location_item,
                parent,
                false
            )
        } else {
            // A recycled convertView was inflated by the branch above, so it carries a binding;
            // the !! relies on that.
            DataBindingUtil.getBinding(convertView)!!
        }
        binding.locationData = locationDatas[position]
        // Selected depends only on the entry, not on position: every free entry is selected, and
        // so is the one named "AUTO". For example, a paid "US" row is unselected.
        binding.selected = locationDatas[position].isFree || LocationData.defaultChoiceName == locationDatas[position].countryName

        return binding.root
    }
}
