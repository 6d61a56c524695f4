/*
 * Holds a line of text together with its brackets string and an optional slash.
 */
package com.torrizo.lexicon

data class LineBracketsSlash(val line: String, val brackets: String, val slash: String?)
