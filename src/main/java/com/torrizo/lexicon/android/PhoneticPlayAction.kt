/*
 * Callback that plays one phonetic entry by passing its word to the shared state's playAudio.
 */
package com.torrizo.lexicon.android

import com.torrizo.lexicon.LexiconPhonetic
import com.torrizo.lexicon.LexiconState

class PhoneticPlayAction(
    private val state: LexiconState,
    private val phonetic: LexiconPhonetic
) : () -> Unit {

    override fun invoke() {
        state.playAudio(phonetic.word)
    }

}
