/*
 * Serializable pairing of a scene with the phrases shown on it.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconCard(
    val phrases: List<LexiconPhrase>,
    val scene: LexiconScene
)
