/*
 * Key function that returns null for every value it receives.
 */
package com.torrizo.lexicon.android

object LettersItemKeyDefault : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
