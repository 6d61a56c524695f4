/*
 * Orders phonetics by comparing their display values with compareValues.
 */
package com.torrizo.lexicon

class LexiconPhoneticDisplayComparator : Comparator<LexiconPhonetic>{
    override fun compare(o1: LexiconPhonetic, o2: LexiconPhonetic): Int =
        compareValues(o1.display, o2.display)
}
