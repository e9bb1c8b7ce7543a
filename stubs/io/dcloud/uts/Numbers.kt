// Stand-in for the uni-app runtime: JS number rules on Kotlin's Number (operators, numberEquals, parseInt, toString(radix)).
package io.dcloud.uts

private fun Number.isIntegral() = this is Int || this is Long || this is Short || this is Byte

/** An integral result as Int when it fits, else Long. */
private fun narrow(v: Long): Number = if (v >= Int.MIN_VALUE && v <= Int.MAX_VALUE) v.toInt() else v

/** Applies the integral operation when both sides are integral and it does not overflow, else the double one. */
private inline fun arith(a: Number, b: Number, longOp: (Long, Long) -> Long, doubleOp: (Double, Double) -> Double): Number {
    if (a.isIntegral() && b.isIntegral()) {
        try {
            return narrow(longOp(a.toLong(), b.toLong()))
        } catch (e: ArithmeticException) {
            // overflow: fall through to double arithmetic, as JS would
        }
    }
    return doubleOp(a.toDouble(), b.toDouble())
}

operator fun Number.plus(other: Number): Number = arith(this, other, Math::addExact) { x, y -> x + y }

operator fun Number.minus(other: Number): Number = arith(this, other, Math::subtractExact) { x, y -> x - y }

operator fun Number.times(other: Number): Number = arith(this, other, Math::multiplyExact) { x, y -> x * y }

/** Real division as in JS: an exact integral quotient stays integral, anything else is a Double. */
operator fun Number.div(other: Number): Number {
    if (isIntegral() && other.isIntegral()) {
        val a = toLong()
        val b = other.toLong()
        if (b != 0L && a % b == 0L && !(a == Long.MIN_VALUE && b == -1L)) return narrow(a / b)
    }
    return toDouble() / other.toDouble()
}

operator fun Number.inc(): Number = this + 1

operator fun Number.dec(): Number = this - 1

/** Orders by numeric value; NaN sorts above every number (java.lang.Double.compare). */
operator fun Number.compareTo(other: Number): Int =
    if (isIntegral() && other.isIntegral()) toLong().compareTo(other.toLong())
    else java.lang.Double.compare(toDouble(), other.toDouble())

/** True when both have the same numeric value, whatever their Kotlin types (NaN equals nothing). */
fun numberEquals(a: Number, b: Number): Boolean =
    if (a.isIntegral() && b.isIntegral()) a.toLong() == b.toLong() else a.toDouble() == b.toDouble()

/**
 * As JS parseInt without radix: skips leading white space, reads an optional sign and the leading
 * decimal digits (hex after 0x); NaN when there are no digits.
 */
fun parseInt(string: String): Number {
    var s = string.trimStart()
    var negative = false
    if (s.startsWith("-") || s.startsWith("+")) {
        negative = s[0] == '-'
        s = s.drop(1)
    }
    var radix = 10
    if (s.startsWith("0x") || s.startsWith("0X")) {
        radix = 16
        s = s.drop(2)
    }
    val digits = s.takeWhile { Character.digit(it, radix) >= 0 }
    if (digits.isEmpty()) return Double.NaN
    val magnitude = java.math.BigInteger(digits, radix)
    val value = if (negative) magnitude.negate() else magnitude
    return if (value.bitLength() < 64) narrow(value.toLong()) else value.toDouble()
}

/** Digits of the number in the radix; an integral value has no ".0". */
fun Number.toString(radix: Number): String {
    val r = radix.toInt()
    if (isIntegral()) return java.lang.Long.toString(toLong(), r)
    val d = toDouble()
    if (!d.isNaN() && !d.isInfinite() && d == Math.floor(d) && Math.abs(d) < 1e18) {
        return java.lang.Long.toString(d.toLong(), r)
    }
    return jsString(this)
}

/** A value as JS writes it in text: integral doubles without ".0", null as "null". */
internal fun jsString(value: Any?): String = when (value) {
    null -> "null"
    is Double, is Float -> {
        val d = value.toDouble()
        when {
            d.isNaN() -> "NaN"
            d.isInfinite() -> if (d > 0) "Infinity" else "-Infinity"
            d == Math.floor(d) && Math.abs(d) < 1e18 -> d.toLong().toString()
            else -> value.toString()
        }
    }
    else -> value.toString()
}
