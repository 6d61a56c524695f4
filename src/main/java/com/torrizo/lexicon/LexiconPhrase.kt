/*
 * Serializable kotlinx.serialization record pairing phrase text with its IPA string.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconPhrase(
    val text: String,
    val ipa: String
)
