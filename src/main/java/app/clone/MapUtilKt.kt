/*
 * Moves the key's non-null entry to the front of a new ordered map: {a=1,b=2,c=3} with "b" gives
 * {b=2,a=1,c=3}.
 */
package app.clone

fun <K, V> Map<K, V>.withoutKey(key: K): LinkedHashMap<K, V> {
    val arrangedHashMap = linkedMapOf<K, V>()
    this[key]?.let { arrangedHashMap[key] = it }
    val others = linkedMapOf<K, V>()
    entries.forEach { (entryKey, value) ->
        if (entryKey != key)
            others[entryKey] = value
    }
    arrangedHashMap.putAll(others)
    return arrangedHashMap
}
