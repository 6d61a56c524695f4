/*
 * Holds a serializable language record and lazily derives its id, icon and name from the header
 * part of its text.
 */
package com.torrizo.lexicon

import kotlinx.serialization.Serializable

@Serializable
data class ApiLanguage(
    val text: String,
    val icons: List<ApiIcon>,
    val words: ApiWords,
    val statistics: ApiStatistics,
    val phonetics: ApiIPA,
    val folder: String,
    val replacers: Map<String, String>
) {
    private val lineExtra: LineBracketsSlash by lazy {
        // Only text before the first separator is parsed; text without one is parsed whole.
        getLineExtra(text.split("==========")[0].trim())
    }

    val id: String by lazy { lineExtra.brackets }
    val icon: String by lazy { lineExtra.brackets }
    val name: String by lazy { lineExtra.line }
}
