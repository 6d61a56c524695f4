/*
 * Declares the text values that each locale's string set must provide.
 */
package com.torrizo.lexicon

interface StringSet {
	val lexicon: String
	val luthor: String
	val loadFailed: String
	val retry: String
	val back: String
	val getStarted: String
	val whichLanguage: String
	val caption: String

}
