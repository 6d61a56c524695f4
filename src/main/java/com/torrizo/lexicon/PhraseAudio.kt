/*
 * Derives a phrase's audio URL from its text and puts it into the state, flagged true.
 */
package com.torrizo.lexicon

suspend fun LexiconState.putPhraseAudio(
    language: LexiconLanguage,
    phrase: LexiconPhrase
) =
    put(language.getTextAudioUrl(phrase.text), true)
