/*
 * Turns an item-based key function into an index-based one over items.
 */
package com.torrizo.lexicon.android

class ItemKeyOf(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
 override fun invoke(index: Int) = key(items[index])
}
