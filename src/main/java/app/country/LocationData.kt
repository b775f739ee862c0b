/*
 * Holds one serializable country entry, whose defaults describe the automatic choice, and sorts
 * entries by countryName alone.
 */
package app.country

import java.io.Serializable

class LocationData(
    var countryName: String = defaultChoiceName,
    var code: String = defaultCode,
    @get:JvmName("isChoice") var choice: Boolean = false,
    var isFree: Boolean = true
) : Serializable, Comparable<LocationData> {
    companion object{
        /**
         * Serves as the default name and is what LocationAdapter compares against to mark the
         * automatic row selected.
         */
        const val defaultChoiceName = "AUTO"
        const val defaultCode = "-1"
    }

    /**
     * Compares countryName char by char only; code, choice and isFree are ignored.
     */
    override fun compareTo(other: LocationData): Int {
        return if (other.countryName == this.countryName) {
            0
        } else if (this.countryName > other.countryName) {
            1
        } else {
            -1
        }
    }
}
