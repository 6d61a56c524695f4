/*
 * Holds a fixed set of text values as one immutable record that kotlinx.serialization can encode
 * and decode, each property mapped to a key of the same name.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

/**
 * Each property is a non-null String with no default, so decoding fails when any key is missing or
 * null.
 */
@Serializable
data class ApiWords(
    val minutes: String,
    val phrases: String,
    val letters: String,
    val phonetics: String,
    val alphabets: String,
    val lessonComplete: String,
    val newWords: String,
    val totalWords: String,
    val rate: String,
    val back: String,
    val confirm: String,
    val dismiss: String,
    val check: String,
    val previous: String,
    val next: String,
    val warning: String,
    val areYouSure: String,
    val progressLost: String,
    val share: String,
    val download: String,
    val donate: String,
    val menu: String,
    val minutesShort: String,
    val badge: String
)
