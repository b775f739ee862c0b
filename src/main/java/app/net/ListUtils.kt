/*
 * Thin wrappers over Kotlin collection calls that remove nulls, sort in place by natural order or
 * by a comparator, and compare nullable values.
 */
package app.net

object ListUtils {

    fun <T> clearNull(list: MutableCollection<T>) {
        list.removeAll { it == null }
    }

    fun <T : Comparable<T>> sort(list: MutableList<T>) {
        list.sort()
    }

    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        list.sortWith(comparator)
    }

    /** Null sorts first. */
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
