/*
 * Walks a SortedList by index from zero, re-reading its size at every step, so changes made during
 * iteration shift what it returns.
 */
package app.util

import androidx.recyclerview.widget.SortedList

class SortedListIterator(val list: SortedList<*>) : Iterator<Any?> {
    // read-only iterator over the sorted list
    var position = 0

    override fun hasNext(): Boolean {
        return position < list.size()
    }

    override fun next(): Any? {
        if (hasNext()) {
            return list[position++]
        } else {
            // Calling next() past the end throws, as the Iterator contract requires.
            throw NoSuchElementException()
        }
    }
}
