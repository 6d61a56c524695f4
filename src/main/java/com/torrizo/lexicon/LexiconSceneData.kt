/*
 * Serializable scene item holding a kind, a data string, two coordinates and a size.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class LexiconSceneData(
    val type: LexiconSceneDataType,
    val data: String,
    val cx: Int,
    val cy: Int,
    val width: Int,
    val height: Int,
) {
    /**
     * Recomputed from data on each read and has no backing field, so it is left out of serialized
     * output.
     */
    val iconUrl: String
        get() = getIconUrl(data)
}
