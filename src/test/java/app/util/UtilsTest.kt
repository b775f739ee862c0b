/*
 * Pure JVM checks of app.util helpers. They cover ArgumentEscaper's escaping and joining,
 * NetUtils.parsePort's accepted range and fallback, getReadableMessage's fallback to the class
 * name, and iteration over a RecyclerView SortedList through SortedListIterable.
 */
package app.util

import androidx.recyclerview.widget.SortedList
import org.junit.Assert.assertEquals
import org.junit.Test

/** Pure JVM: the app.util helpers that need no Android runtime. */
class UtilsTest {
    @Test
    fun escapeArgumentsJoinsWithSpacesAndEscapesSpecials() {
        // Space, single quote, double quote and backslash each get a backslash in front, and the
        // escaped arguments are joined with single spaces.
        assertEquals("a\\ b it\\'s \\\"q\\\" c\\\\d", ArgumentEscaper.escapeArguments(listOf("a b", "it's", "\"q\"", "c\\d")))
        assertEquals("", ArgumentEscaper.escapeArguments(null))
    }

    @Test
    fun parsePortKeepsBoundsAndFallsBackToDefault() {
        // The arguments are the text, the fallback (1080) and the lowest accepted port (1024).
        // Both 1024 and 65535 are accepted.
        assertEquals(8080, NetUtils.parsePort("8080", 1080, 1024))
        assertEquals(1024, NetUtils.parsePort("1024", 1080, 1024))
        assertEquals(65535, NetUtils.parsePort("65535", 1080, 1024))
        // Null, empty and non-numeric text, 80 (below 1024), 65536 (above 65535) and -1 all give
        // the fallback 1080. Passing bad as the message names the failing input.
        for (bad in listOf(null, "", "abc", "80", "65536", "-1")) assertEquals(bad, 1080, NetUtils.parsePort(bad, 1080, 1024))
    }

    @Test
    fun readableMessageIsTheMessageElseTheClassName() {
        assertEquals("boom", NetUtils.getReadableMessage(IllegalStateException("boom")))
        // With no message, the fully qualified class name is returned.
        assertEquals("java.lang.IllegalStateException", NetUtils.getReadableMessage(IllegalStateException()))
    }

    @Test
    fun sortedListIterableWalksInSortOrderEachTimeFromTheStart() {
        // javaObjectType is Integer, the boxed class SortedList stores.
        val list = SortedList(Int::class.javaObjectType, object : SortedList.Callback<Int>() {
            override fun compare(o1: Int, o2: Int) = o1.compareTo(o2)
            override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
            override fun areItemsTheSame(item1: Int, item2: Int) = item1 == item2
            override fun onChanged(position: Int, count: Int) {}
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
        })
        // Added out of order; SortedList keeps the items sorted through compare.
        list.addAll(3, 1, 2)
        val iterable = SortedListIterable(list)
        assertEquals(listOf(1, 2, 3), iterable.toList())
        // A second toList gives the same result, so each iterator starts from the first item.
        assertEquals(listOf(1, 2, 3), iterable.toList())
        val iter = iterable.iterator()
        repeat(3) { iter.next() }
        assertEquals(false, iter.hasNext())
        // Calling next past the last item throws NoSuchElementException.
        assertEquals(NoSuchElementException::class.java, runCatching { iter.next() }.exceptionOrNull()?.javaClass)
    }

}
