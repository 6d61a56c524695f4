/*
 * Plain kotlinx.serialization record of three strings: display text, the word and its IPA form.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconPhonetic(
    val display: String,
    val word: String,
    val ipa: String
)
