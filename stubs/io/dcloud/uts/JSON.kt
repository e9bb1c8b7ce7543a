// Stand-in for the uni-app runtime: JSON (parse and stringify), on top of Android's org.json.
package io.dcloud.uts

import java.lang.reflect.Modifier
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object JSON {

    /**
     * Parses JSON text: objects become UTSJSONObject, arrays UTSArray, numbers Number, and strings,
     * booleans and null stay as they are. Malformed text throws a UTSError (JS throws a SyntaxError).
     */
    fun parse(text: String): Any? {
        try {
            val tokener = JSONTokener(text)
            val value = tokener.nextValue()
            if (tokener.nextClean() != 0.toChar()) throw UTSError("Unexpected text after JSON: $text")
            return fromJson(value)
        } catch (e: JSONException) {
            throw UTSError(e.message ?: "Invalid JSON: $text")
        }
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        JSONObject.NULL, null -> null
        is JSONObject -> {
            val obj = UTSJSONObject()
            for (key in value.keys()) obj[key] = fromJson(value.opt(key))
            obj
        }
        is JSONArray -> {
            val array = UTSArray<Any?>()
            for (i in 0 until value.length()) array.add(fromJson(value.opt(i)))
            array
        }
        else -> value
    }

    /**
     * Writes a value as JSON text: UTSJSONObject and maps as objects, UTSObject subclasses as objects of
     * their properties, UTSArray/lists/arrays as arrays, numbers as in JS. Functions are left out.
     */
    fun stringify(value: Any?): String {
        val out = StringBuilder()
        write(value, out)
        return out.toString()
    }

    private fun isFunction(value: Any?) = value is Function<*> || value is UTSCallback

    private fun write(value: Any?, out: StringBuilder) {
        when (value) {
            null -> out.append("null")
            is String -> out.append(JSONObject.quote(value))
            is Boolean -> out.append(value)
            is Number -> {
                val d = value.toDouble()
                out.append(if (d.isNaN() || d.isInfinite()) "null" else jsString(value))
            }
            is UTSJSONObject -> writeObject(value.utsProperties.entries.map { it.key to it.value } + fieldsOf(value, UTSJSONObject::class.java), out)
            is UTSObject -> writeObject(fieldsOf(value, UTSObject::class.java), out)
            is Map<*, *> -> writeObject(value.entries.map { it.key.toString() to it.value }, out)
            is Iterable<*> -> writeArray(value.toList(), out)
            is Array<*> -> writeArray(value.toList(), out)
            else -> out.append(JSONObject.quote(value.toString()))
        }
    }

    private fun writeObject(entries: List<Pair<String, Any?>>, out: StringBuilder) {
        out.append('{')
        var first = true
        for ((key, v) in entries) {
            if (isFunction(v)) continue
            if (!first) out.append(',')
            first = false
            out.append(JSONObject.quote(key)).append(':')
            write(v, out)
        }
        out.append('}')
    }

    private fun writeArray(items: List<Any?>, out: StringBuilder) {
        out.append('[')
        items.forEachIndexed { i, v ->
            if (i > 0) out.append(',')
            write(if (isFunction(v)) null else v, out)
        }
        out.append(']')
    }

    /**
     * The properties declared by the subclasses of [base], base-most class first, read through their
     * getters (so overridden properties give their current value) or else from the field itself.
     */
    private fun fieldsOf(obj: Any, base: Class<*>): List<Pair<String, Any?>> {
        val classes = ArrayList<Class<*>>()
        var c: Class<*>? = obj.javaClass
        while (c != null && c != base && c != Any::class.java) {
            classes.add(0, c)
            c = c.superclass
        }
        val names = LinkedHashSet<String>()
        for (cls in classes) {
            for (f in cls.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || f.isSynthetic || f.name.contains('$')) continue
                names.add(f.name)
            }
        }
        return names.map { name -> name to readProperty(obj, name) }
    }

    private fun readProperty(obj: Any, name: String): Any? {
        val getterName = if (name.startsWith("is") && name.length > 2 && name[2].isUpperCase()) name
        else "get" + name.replaceFirstChar { it.uppercaseChar() }
        try {
            val getter = obj.javaClass.getMethod(getterName)
            return getter.invoke(obj)
        } catch (e: NoSuchMethodException) {
            // no public getter: read the field below
        } catch (e: java.lang.reflect.InvocationTargetException) {
            // an unset lateinit property throws from its getter: it has no value
            return null
        }
        var c: Class<*>? = obj.javaClass
        while (c != null) {
            try {
                val field = c.getDeclaredField(name)
                field.isAccessible = true
                return field.get(obj)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }
}
