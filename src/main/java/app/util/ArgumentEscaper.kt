/*
 * Joins arguments into one space-separated string, backslash-escaping spaces, quotes and
 * backslashes so each argument can be split back out. For example, ["a b", "c"] gives a\ b c. A
 * null list gives an empty string.
 */
package app.util

object ArgumentEscaper {
    @JvmStatic
    fun escapeArguments(arguments: Iterable<String>?): String {
        if (arguments == null) {
            return ""
        }
        val result = StringBuilder()
        for (argument in arguments) {
            // Because the check looks at the buffer, an empty first argument leaves no trace: ["",
            // "x"] gives x.
            if (result.isNotEmpty()) {
                result.append(' ')
            }
            // backslash-escape spaces, quotes and backslashes
            for (c in argument) {
                when (c) {
                    ' ', '\"', '\'', '\\' -> {
                        result.append('\\').append(c)
                    }
                    else -> result.append(c)
                }
            }
        }
        return result.toString()
    }
}
