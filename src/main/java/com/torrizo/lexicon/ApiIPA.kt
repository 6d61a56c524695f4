/*
 * Serializable model pairing a list of ApiSound values with the soft string.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails when either field is missing.
 */
@Serializable
data class ApiIPA(val sounds: List<ApiSound>, val soft: String)
