/*
 * Data-binding adapters that set an ImageView's picture from a resource id or from a country name.
 * A country name is turned into a mipmap resource name and looked up at runtime. An empty name, or
 * one with no matching resource, falls back to the unknown-country icon.
 */
package app.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.country.LocationData
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import java.util.Locale

object FlagBindings {

    @JvmStatic
    @BindingAdapter("mSrc")
    fun setImageSrc(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("mCountrySrc")
    fun loadCountryFlag(imageView: ImageView, countryName: String) {
        if (countryName.isEmpty()) {
            imageView.setImageResource(R.mipmap.ic_country_unknown)
            return
        }
        
        // The default choice shows the launcher icon instead of a flag.
        if (countryName == LocationData.defaultChoiceName) {
            imageView.setImageResource(R.mipmap.ic_launcher_round)
            return
        }

        // For example, "United States" becomes "unitedstates". Locale.ROOT keeps the lowercasing
        // the same on every device locale.
        val resourceName = countryName.lowercase(Locale.ROOT).replace(" ", "")
        val resId = MyApplication.appContext.resources.getIdentifier(
            resourceName,
            "mipmap",
            MyApplication.appContext.packageName
        )
        
        // getIdentifier returns 0 when no mipmap has that name.
        if (resId != 0) {
            imageView.setImageResource(resId)
        } else {
            imageView.setImageResource(R.mipmap.ic_country_unknown)
        }
    }
}
