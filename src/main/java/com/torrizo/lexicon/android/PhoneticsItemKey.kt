/*
 * Turns a list index into a key by applying key to items[index].
 */
package com.torrizo.lexicon.android

class PhoneticsItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
