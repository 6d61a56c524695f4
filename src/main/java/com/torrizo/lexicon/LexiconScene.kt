/*
 * Serializable wrapper that holds an ordered list of LexiconSceneData entries under the key data.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconScene(val data: List<LexiconSceneData>)
