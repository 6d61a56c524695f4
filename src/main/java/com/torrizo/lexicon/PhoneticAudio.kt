/*
 * Derives a phonetic's audio URL from its word rather than its display, and puts it into the
 * state, flagged true.
 */
package com.torrizo.lexicon

suspend fun LexiconState.putPhoneticAudio(
    language: LexiconLanguage,
    phonetic: LexiconPhonetic
) =
    phonetic
        .word
        .let(language::getTextAudioUrl)
        .let { put(it, true) }
