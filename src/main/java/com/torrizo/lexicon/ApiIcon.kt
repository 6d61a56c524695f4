package com.torrizo.lexicon

import kotlinx.serialization.Serializable

/**
 * Contains information about an icon, with a standard size defined by its
 * [actualWidth] and [actualHeight].
 */
@Serializable
data class ApiIcon(
    /**
     * An identifier for this icon.
     */
    val key: String,
    /**
     * Names associated with this icon.
     */
    val names: List<String>,
    /**
     * Short description for this icon
     */
    val descriptions: List<String>,
    /**
     * The actual width of the icon
     */
    val actualWidth: Int,
    /**
     * The actual height of the icon
     */
    val actualHeight: Int,
    /**
     * The ideal height to render this icon at.
     */
    val preferredHeight: Float
) {
    /**
     * The URL of this icon, built from its [key]
     */
    val iconUrl get() = key.getIconUrl()
}
