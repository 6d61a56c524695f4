/*
 * Builds content-server URLs and turns phrase text into reading-time estimates, word lists,
 * character lists and audio file names, and splits a line into text, bracket and slash parts.
 * getWords is the shared first step: getChars and getTextAudioUrl build on its output, and
 * getMinutes strips notes with the same regexes. The regexes at the end are shared by these
 * functions.
 */
package com.torrizo.lexicon

import kotlin.math.ceil

// The system property lexicon.url points the app at another content server (the stub in stubs/).
fun getUrl(path: String) = System.getProperty("lexicon.url", "https://www.lexicon-app.example") + path

fun getIconUrl(input: String) = getUrl("/icons/$input.png")

// The combining tilde that marks a nasal vowel in IPA
fun getTilde() = '\u0303'

/**
 * Counts words after stripping notes, divides by 70% of the reading speed, triples and rounds up:
 * 140 words at 100 per minute gives 140 / 70 * 3 = 6.
 */
fun getMinutes(language: ApiLanguage, phrases: List<String>): Int {
    val wordsPerMinute = language.statistics.wordsPerMinute

    return ceil(
        phrases.joinToString(" ")
            .replace(parenthesisRegex, "")
            .replace(bracketRegex, "")
            .split(" ")
            .size
        / (wordsPerMinute * 0.7) * 3
    ).toInt()
}

fun getChars(
    input: String,
    replacers: Map<String, String>,
    isPhonetic: Boolean
): List<String> {
    // Words are joined with no separator, so the characters of all words form one list.
    return getWords(input, replacers)
        .joinToString("").replace("[áâàä]".toRegex(), "a")
        .replace("[éêèë]".toRegex(), "e")
        .replace("[íîìï]".toRegex(), "i")
        .replace("[óôòö]".toRegex(), "o")
        .replace("[úûùü]".toRegex(), "u")
        .replace("[ç]".toRegex(), "c")
        .let {
            // Only non-phonetic text expands œ into two letters.
            if (!isPhonetic) {
                it.replace("[œ]".toRegex(), "oe")
            } else {
                it
            }
        }
        .replace("-", "")
        // A tilde is joined to the character before it instead of standing alone
        .fold(listOf()) { result, char ->
            if (char == getTilde()) {
                result.slice(0..result.size - 2) + "${result.last()}$char"
            } else {
                result + "$char"
            }
        }
}

fun getTextAudioUrl(language: LexiconLanguage, text: String): String {
    // Each word becomes its accent-folded characters, joined by underscores: "Le Café" with no
    // replacers gives "le_cafe.mp3".
    return getUrl("/languages/${language.folder}/audio/${
        getWords(
            input = text,
            replacers = language.replacers
        ).joinToString("_") { word ->
            getChars(word, language.replacers, false).joinToString("")
        }
    }.mp3")
}

/**
 * Replacers run in map order, so each sees the output of the previous ones; empty input gives an
 * empty list.
 */
fun getWords(
    input: String,
    replacers: Map<String, String>
) = if (input.isEmpty()) listOf() else replacers
    .toList()
    .fold(
        input.lowercase()
            .replace(parenthesisRegex, "")
            .replace(bracketRegex, "")
    ) { word, replacer -> word.replace(replacer.first, replacer.second) }
    .split(separatorRegex)
    .filter { it.isNotBlank() }

/**
 * For "bonjour [greeting]\hi": text "bonjour", brackets "greeting", slash "hi"; text after ']' is
 * dropped, and slash is null without a backslash.
 */
fun getLineExtra(input: String): LineBracketsSlash {
    val split = input
        .split("\\")
    val line = split[0]
    val bracketsStart = line.indexOf("[")
    val bracketsEnd = line.indexOf("]", bracketsStart + 1)
    val lineEnd = if (bracketsStart == -1)
        line.length
    else
        bracketsStart
    val text = line.substring(0, lineEnd).trim()
    val brackets = if (bracketsStart == -1 || bracketsEnd == -1) {
        ""
    } else {
        line.substring(bracketsStart + 1, bracketsEnd)
    }
    val slash = split.getOrNull(1)

    return LineBracketsSlash(text, brackets, slash)
}

/**
 * Removes each parenthesised note together with the whitespace before it.
 */
private val parenthesisRegex = "\\s*\\([^\\)]+\\)".toRegex()
private val bracketRegex = "\\s*\\[[^\\]]+\\]".toRegex()
private val separatorRegex = "[\\s,.!;:?«»\"+]+".toRegex()
private val punctuation = ",.!;:?«»\"+"
