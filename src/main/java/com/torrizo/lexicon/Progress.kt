/*
 * Serializable record holding one score, which defaults to -1 when omitted.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class Progress(
    val score: Int = -1
)
