/*
 * Lets a RecyclerView SortedList be used in for loops, with a fresh iterator each time.
 */
package app.util

import androidx.recyclerview.widget.SortedList

class SortedListIterable(val list: SortedList<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = SortedListIterator(list)
}
