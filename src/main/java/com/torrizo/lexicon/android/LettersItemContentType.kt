/*
 * Adapts an item-based content-type function to an index lookup, where index i returns
 * contentType(items[i]).
 */
package com.torrizo.lexicon.android

class LettersItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
