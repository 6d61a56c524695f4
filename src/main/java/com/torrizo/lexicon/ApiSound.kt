/*
 * Serializable record pairing a word with its IPA pronunciation and soft-variant options.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class ApiSound(
        val word: String,
        val ipa: String,
        val ipaBeforeSoft: String = "",
        val allowSoft: Boolean = true,
)
