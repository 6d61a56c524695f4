package com.torrizo.lexicon

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding rejects input missing any key; empty lists or maps still
 * decode.
 */
@Serializable
data class LexiconLanguage(
    val id: String,
    val name: String,
    val icon: String,
    val icons: List<ApiIcon>,
    val units: List<LexiconUnit>,
    val words: ApiWords,
    val ipa: List<ApiSound>,
    val letters: List<LexiconLetter>,
    val phonetics: List<LexiconPhonetic>,
    val folder: String,
    val replacers: Map<String, String>
) {
    // Delegates to the top-level helper in this package, not to this member
    fun getIconUrl() = com.torrizo.lexicon.getIconUrl(icon)
}
