/*
 * Marks whether a scene item's data is an image or text.
 */
package com.torrizo.lexicon

enum class LexiconSceneDataType {
    IMAGE,
    TEXT
}
