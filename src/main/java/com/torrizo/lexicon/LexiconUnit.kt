/*
 * A serializable unit with a name, an icon and its chapters.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconUnit(
    val name: String,
    val icon: String,
    val chapters: List<LexiconChapter>,
) {
    /**
     * Computed from icon on each read and has no backing field, so it is not serialized.
     */
    val iconUrl: String
        get() = getIconUrl(icon)
}
