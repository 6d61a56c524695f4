/*
 * Serializable snapshot pairing a chapter with current and optional previous progress.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconLearn(
    val chapter: LexiconChapter,
    val current: LexiconLearnProgress,
    val previous: LexiconLearnProgress?
)
