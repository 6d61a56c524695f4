package com.torrizo.lexicon

import kotlinx.serialization.Serializable

/**
 * The nine constructor properties are what gets encoded and decoded.
 */
@Serializable
data class LexiconChapter(
    val id: String,
    val name: String,
    val subtitle: String,
    val icon: String,
    val phrases: Int,
    val minutes: Int,
    val cards: List<LexiconCard>,
    val newWords: List<String>,
    val totalWords: Int
) {
    /**
     * Recomputed from icon by getIconUrl on every read; with no backing field, it is not
     * serialized.
     */
    val iconUrl: String get() = getIconUrl(icon)
}
