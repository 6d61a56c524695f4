/*
 * Wraps LexiconState.back in a plain no-argument callback for back navigation.
 */
package com.torrizo.lexicon.android

import com.torrizo.lexicon.LexiconState

class AlphabetsBackAction(private val state: LexiconState) : () -> Unit {

    override fun invoke() {
        state.back()
    }

}
