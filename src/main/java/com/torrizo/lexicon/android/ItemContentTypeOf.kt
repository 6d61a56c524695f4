/*
 * Looks up the item at an index, then applies contentType to it.
 */
package com.torrizo.lexicon.android

class ItemContentTypeOf(val contentType: (Any) -> Any?, val items: List<Any>) : (Int) -> Any? {
 override fun invoke(index: Int) = contentType(items[index])
}
