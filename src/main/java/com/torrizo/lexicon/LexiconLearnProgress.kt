/*
 * Serializable position of two integer indexes, unchecked for range or sign.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconLearnProgress(
    val cardIndex: Int,
    val phraseIndex: Int
)
