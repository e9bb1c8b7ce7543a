// Stand-in for the uni-app runtime: the JS string methods the plug-in calls (substring, split, indexOf, toString).
package io.dcloud.uts

import java.util.regex.Pattern

/** As JS: the bounds are clamped to the string, NaN counts as 0, and swapped bounds are put in order. */
fun String.substring(start: Number, end: Number? = null): String {
    fun clamp(n: Number): Int {
        val d = n.toDouble()
        return if (d.isNaN()) 0 else Math.min(Math.max(d, 0.0), length.toDouble()).toInt()
    }
    val a = clamp(start)
    val b = if (end == null) length else clamp(end)
    return subSequence(Math.min(a, b), Math.max(a, b)).toString()
}

/** As JS: every piece between separators, empty ones included; an empty separator splits into characters. */
fun String.split(separator: String): UTSArray<String> {
    val parts = UTSArray<String>()
    if (separator.isEmpty()) {
        for (c in this) parts.add(c.toString())
    } else {
        parts.addAll(Pattern.compile(Pattern.quote(separator)).split(this, -1))
    }
    return parts
}

/** Index of the first occurrence as a Number, -1 when absent. */
fun String.indexOf(searchString: String): Number = indexOf(searchString, 0, false)

/** The text itself; the radix only matters for numbers. */
fun CharSequence.toString(radix: Number): String = toString()
