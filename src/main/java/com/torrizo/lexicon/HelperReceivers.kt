package com.torrizo.lexicon

// Receiver forms of the helpers in Helper.kt, for the callers that use them as extensions. They
// stand in a file of their own, whose JVM class keeps their signatures apart from Helper.kt's.
fun String.getIconUrl() = getIconUrl(this)
fun ApiLanguage.getMinutes(phrases: List<String>) = getMinutes(this, phrases)
fun String.getChars(replacers: Map<String, String>, isPhonetic: Boolean) = getChars(this, replacers, isPhonetic)
fun LexiconLanguage.getTextAudioUrl(text: String) = getTextAudioUrl(this, text)
fun String.getWords(replacers: Map<String, String>) = getWords(this, replacers)
fun String.getLineExtra() = getLineExtra(this)
