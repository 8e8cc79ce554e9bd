/*
 * Converts any value to type T by parsing its toString text, choosing the parser from T's
 * qualified name.
 */
package net.selvarel.kt.extensions

import java.math.BigDecimal
import java.math.BigInteger

@PublishedApi
internal object Converter {

    inline fun <reified T> convert(value: Any?,
                                   defaultValue: T? = null): T? {
        return when (T::class.qualifiedName) {
            // Null stays null in these branches; convert<Int>("42") gives 42, while "4.2" throws
            // NumberFormatException.
            String::class.qualifiedName -> value?.toString()
            Int::class.qualifiedName -> value?.toString()?.toInt()
            Byte::class.qualifiedName -> value?.toString()?.toByte()
            Short::class.qualifiedName -> value?.toString()?.toShort()
            // Null or any text except "true" (any case) yields false.
            Boolean::class.qualifiedName -> value?.toString().toBoolean()
            // A null value here becomes the text "null", so parsing throws.
            Long::class.qualifiedName -> value.toString().toLong()
            Double::class.qualifiedName -> value.toString().toDouble()
            Float::class.qualifiedName -> value.toString().toFloat()
            BigDecimal::class.qualifiedName -> BigDecimal(value.toString())
            BigInteger::class.qualifiedName -> BigInteger(value.toString())
            else -> value
        } as T?
    }
}
