/*
 * Orders letters by comparing their display values with compareValues.
 */
package com.torrizo.lexicon

class LexiconLetterDisplayComparator : Comparator<LexiconLetter>{
    override fun compare(o1: LexiconLetter, o2: LexiconLetter): Int =
        compareValues(o1.display, o2.display)
}
