/*
 * Serializable root model that wraps a list of ApiLanguage entries.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class Api(val languages: List<ApiLanguage>)
