/*
 * Maps a locale code to a string set; every code, known or unknown, returns EnglishStringSet.
 */
package com.torrizo.lexicon

class Strings {
	companion object {
		fun getStringSet(locale: String): StringSet {
			return when (locale) {
				"en" -> EnglishStringSet
				else -> EnglishStringSet
			}
		}
	}
}
