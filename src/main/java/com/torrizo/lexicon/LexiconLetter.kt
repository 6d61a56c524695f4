/*
 * Serializable pair of required strings: a display text and a word.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconLetter(
    val display: String,
    val word: String,
)
