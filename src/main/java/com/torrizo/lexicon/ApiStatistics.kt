/*
 * Serializable record carrying a single integer words-per-minute value.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class ApiStatistics(
        val wordsPerMinute: Int,
)
