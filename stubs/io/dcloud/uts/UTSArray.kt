// Stand-in for the uni-app runtime: UTSArray, Uint8Array and the array builders _uA / utsArrayOf.
package io.dcloud.uts

/** JS-like array backed by an ArrayList: `size`/`get(Int)` from the list, `length`/`get(Number)` as in JS. */
open class UTSArray<T> : ArrayList<T>() {

    /** Element count as a Number (the JVM name differs so that it does not clash with getLength()). */
    val length: Number
        @JvmName("lengthValue") get() = size

    fun getLength(): Number = size

    operator fun get(index: Number): T = get(index.toInt())

    /** Appends the items and returns the new length, as in JS. */
    fun push(vararg items: T): Number {
        addAll(items)
        return size
    }

    /** Joins the elements as JS does: null gives an empty string, numbers print without a needless ".0". */
    fun join(separator: String): String = joinToString(separator) { if (it == null) "" else jsString(it) }

    override fun toString(): String = join(",")
}

/** Byte array of the runtime; its elements are Numbers, so it is a UTSArray<Number>. */
open class Uint8Array : UTSArray<Number>()

fun <T> _uA(vararg items: T): UTSArray<T> {
    val array = UTSArray<T>()
    array.addAll(items)
    return array
}

fun <T> utsArrayOf(vararg items: T): UTSArray<T> = _uA(*items)
