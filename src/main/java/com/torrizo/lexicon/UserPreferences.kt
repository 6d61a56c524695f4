/*
 * Serializable preferences holding progress entries keyed by string and the active language, both
 * empty by default.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class UserPreferences(
	val progress: Map<String, Progress> = mapOf(),
	val activeLanguage: String = "",
)
