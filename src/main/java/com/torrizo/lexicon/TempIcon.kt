/*
 * Describes an icon by key, name, description, actual width and height, and preferred height.
 */
package com.torrizo.lexicon

data class TempIcon(
	val key: String,
	val name: String,
	val description: String,
	val actualWidth: Int,
	val actualHeight: Int,
	val preferredHeight: Float
)
