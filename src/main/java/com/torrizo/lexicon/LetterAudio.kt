/*
 * Derives a letter's audio URL from its display text and puts it into the state, flagged true.
 */
package com.torrizo.lexicon

suspend fun LexiconState.putLetterAudio(
    language: LexiconLanguage,
    letter: LexiconLetter
) =
    letter
        .display
        .let(language::getTextAudioUrl)
        .let { put(it, true) }
