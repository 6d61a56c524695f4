/*
 * Maps each word to its IPA text. A shared counter lets each call look at the following word.
 * Words missing from the map come back as "<word>". A word uses its before-soft form only when the
 * next word is known, allows softening, and its IPA starts with a soft sound.
 */
package com.torrizo.lexicon

import kotlin.jvm.internal.Ref

class PhoneticWordMapper(
    private val phonetics: Map<String, ApiSound>,
    private val words: List<String>,
    private val next: Ref.IntRef,
    private val language: ApiLanguage
) : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence {
        val currentPhonetic = phonetics[word]

        // Treats words[next] as the following word, so calls must go in list order; for example,
        // next is 1 while words[0] is mapped.
        val nextWord = words.getOrNull(next.element)
        val nextPhonetic = nextWord?.let { phonetics[nextWord] }

        // The counter is incremented after every call, including unknown words, so it stays
        // aligned with the word list.
        return (
            if (currentPhonetic == null) "<$word>"
            else
                if (currentPhonetic.ipaBeforeSoft.isNotBlank()
                    && next.element < words.size
                    && nextPhonetic != null
                    && nextPhonetic.allowSoft
                    && nextPhonetic.ipa.getOrNull(0).toString() in language.phonetics.soft
                )
                    currentPhonetic.ipaBeforeSoft
                else
                    currentPhonetic.ipa
            )
            .also { next.element++ }
    }
}
