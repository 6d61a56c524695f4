/*
 * Holds the whole app state as one immutable, serializable value: an action builds a changed copy
 * and publishes it through update(), which hands the copy to the injected Dependencies on the main
 * dispatcher. Loading runs on the IO dispatcher. loadApi fetches the language list and saved
 * preferences. loadResources parses one language's text into units, chapters, cards and icon
 * scenes, caches icons and audio, and reports percent progress. The learn methods move a
 * card-and-phrase cursor through the active chapter and record a score once the cursor passes the
 * last card.
 */
package com.torrizo.lexicon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Changes are made by copy(...) followed by update(), so a coroutine that captured an older
 * instance keeps working from that snapshot rather than from later state.
 */
@Serializable
data class LexiconState(
    val languages: List<LexiconLanguage>,
    val activeLanguage: LexiconLanguage,
    val preferences: UserPreferences,
    val learn: LexiconLearn,
    val isLoading: Boolean,
    val isLeaving: Boolean,
    val locale: String,
    val sceneWidth: Int,
    val sceneHeight: Int,
    val sceneFont: Int,
    val progress: String,
    private val dependencies: Dependencies?
) {
    /**
     * Recomputed whenever a copy is built, because copy calls the constructor.
     */
    val strings = Strings.getStringSet(locale)

    /**
     * Dependencies are cleared before encoding; a state rebuilt by parse has null dependencies, so
     * its update, navigation and audio calls do nothing until setDependencies supplies them.
     */
    fun encodeToString() = parser.encodeToString(copy(dependencies = null))

    fun setLeaving(isLeaving: Boolean) {
        copy(isLeaving = isLeaving).update()
    }
    /**
     * Returns the copy without publishing it; the caller must use the result or call update on it.
     */
    fun setDependencies(dependencies: Dependencies) = copy(dependencies = dependencies)

    /**
     * While loading, back is ignored. During a chapter, the first back only sets isLeaving. A
     * second back, or any back once the cursor is past the last card, pops navigation and resets
     * learn to emptyLearn. With 5 cards and cardIndex 5, it leaves at once.
     */
    fun back() {
        when {
            isLoading -> return
            isLeaving || learn.current.cardIndex >= learn.chapter.cards.size -> {
                main { dependencies?.navigationBack() }
                copy(learn = emptyLearn).update()
            }
            else -> copy(isLeaving = true).update()
        }
    }

    fun languagePicker() = push("language_picker")

    private fun loadLanguage(id: String): LexiconLanguage {
        val api = parser.decodeFromString<Api>(getString(LexiconState.apiUrl))
        // An unknown id yields emptyLanguage instead of an exception.
        val apiLanguage = api.languages.firstOrNull { lang -> lang.id == id } ?: return emptyLanguage
        val replacers = apiLanguage.replacers
        val cardWords = mutableSetOf<String>()
        val soundByWord = mutableMapOf<String, ApiSound>()
        for (sound in apiLanguage.phonetics.sounds) {
            // Keys are lowercase, so a later sound with the same word in another case replaces an
            // earlier one.
            soundByWord[sound.word.lowercase()] = sound
        }
        val lines = apiLanguage.text
            .split("==========")
            .map { it.split("\n").map { line -> line.trim() }.filter { it.isNotBlank() }}
        var units = listOf<LexiconUnit>()
        val languageExtra = lines[0][0].getLineExtra()
        for (header in lines.subList(1, lines.size)) {
            if (header.size == 1) {
                val unitExtra = header[0].getLineExtra()
                units += LexiconUnit(unitExtra.line, unitExtra.brackets, listOf())
            } else {
                // A lesson block needs a unit block before it, or units.last() throws.
                val unit = units.last()
                val phrase = header.subList(2, header.size)
                val lessonExtra = header[0].getLineExtra()
                val words = mutableSetOf<String>()
                for (line in phrase) {
                    // Only the text before the first backslash is scanned for words.
                    val lineWords = line.split("\\")[0].getWords(replacers)
                    for (word in lineWords) {
                        // cardWords is shared across all lessons, so each chapter lists only words
                        // not seen in earlier chapters. Because word in "ai" is a substring test,
                        // the only one-letter words accepted are "a" and "i".
                        if (!cardWords.contains(word) && (word.length > 1 || word in "ai")) {
                            cardWords += word
                            words += word
                        }
                    }
                }
                // Lists are immutable, so the last unit is replaced by a copy with the new chapter
                // appended. cardWords.size stores the running count of distinct words up to and
                // including this chapter.
                units = units.subList(0, units.size - 1) + unit.copy(
                    chapters = unit.chapters + LexiconChapter(
                        "${languageExtra.brackets} - ${lessonExtra.brackets}",
                        lessonExtra.line, header[1], lessonExtra.brackets, phrase.size, apiLanguage.getMinutes(phrase),
                        toCards(phrase, apiLanguage, soundByWord), words.toList(), cardWords.size
                    )
                )
            }
        }
        val allWords = apiLanguage.words
        val allSounds = apiLanguage.phonetics.sounds
        val foundIpa = mutableSetOf<String>()
        val phonetics = mutableListOf<LexiconPhonetic>()
        for (sound in apiLanguage.phonetics.sounds) {
            // Picks the first IPA symbol of this sound not yet listed, so each symbol appears
            // once, with the word that first introduced it; a sound with no new symbol adds
            // nothing.
            val ipa = sound.ipa.getChars(replacers, true).find { it !in foundIpa }
            if (ipa != null) {
                foundIpa += ipa
                phonetics += LexiconPhonetic(ipa, sound.word, sound.ipa)
            }
        }
        phonetics.sortWith(LexiconPhoneticDisplayComparator())
        val foundChar = mutableSetOf<String>()
        val chars = mutableListOf<LexiconLetter>()
        for (sound in apiLanguage.phonetics.sounds) {
            val actualWord = sound.word
            var char = actualWord.getChars(replacers, false).find { it !in foundChar }
            if (char != null) {
                val capitalized = char.uppercase()
                foundChar += char
                // A letter with a distinct capital is shown as a pair, "a" becoming "Aa";
                // foundChar still records the plain "a".
                if (char != capitalized) {
                    char = capitalized + char
                }
                chars += LexiconLetter(char, actualWord)
            }
        }
        chars.sortWith(LexiconLetterDisplayComparator())
        // Chapters named with a leading '-' or having no phrases are dropped, then units named
        // with '-' or left without chapters. This runs after word counting, so hidden chapters
        // still use up words.
        return LexiconLanguage(
            languageExtra.brackets, languageExtra.line, languageExtra.brackets, apiLanguage.icons,
            units.map { unit ->
                unit.copy(
                    chapters = unit.chapters.filter { chapter -> !chapter.name.startsWith("-") && chapter.phrases > 0 }
                )
            }.filter { unit -> !unit.name.startsWith("-") && unit.chapters.isNotEmpty() },
            allWords, allSounds, chars, phonetics, apiLanguage.folder,
            replacers
        )
    }

    fun pickLanguage(id: String) = pickLanguage(this, id)

    fun onStart(sceneWidth: Int, sceneHeight: Int, sceneFont: Int) = onStart(this, sceneWidth, sceneHeight, sceneFont)

    fun restart() {
        // The loading copy is the base of the reload, so the final state keeps the new loading
        // flag only until the result sets it false.
        val loading = copy(isLoading = true).update()
        io { loading.loadApi().copy(isLoading = false).update() }
    }

    /**
     * Three guarded phases each fall back to returning this unchanged: putting the API, decoding
     * languages and preferences, and putting icons. A failure in the last phase discards the
     * languages and preferences already decoded. Languages named with a leading '-' are skipped,
     * and units, letters and phonetics stay empty until loadResources fills them.
     */
    internal suspend fun loadApi(): LexiconState {
        try {
            put(LexiconState.apiUrl, false)
        } catch (e: Throwable) {
            return this
        }
        var languages: List<LexiconLanguage> = listOf()
        var preferences = UserPreferences()
        try {
            languages = getApi().languages.mapNotNull {
                    lang -> if (!lang.name.startsWith("-"))
                LexiconLanguage(lang.id, lang.name, lang.icon, lang.icons, emptyList(), lang.words,
                    lang.phonetics.sounds, emptyList(), emptyList(), lang.folder, lang.replacers) else null }
            val preference = getUserPreference()
            // A blank stored preference means first use and gives defaults.
            preferences = if (preference.isBlank()) UserPreferences() else
                parser.decodeFromString(preference)
        } catch (e: Throwable) {
            return this
        }
        return try {
            for (lang in languages) {
                put(lang.getIconUrl(), true)
            }
            copy(
                languages = languages,
                preferences = preferences
            )
        } catch (e: Throwable) {
            this
        }
    }

    fun goToAlphabets() = push("alphabets")

    fun playAudio(text: String) {
        // Errors are swallowed so that an audio failure never stops navigation or card changes.
        try {
            val url = getTextAudioUrl(activeLanguage, text)
            dependencies?.audioPlay(url)
        } catch (e: Throwable) {
        }
    }

    /**
     * True for the first chapter of any unit, not only the first unit.
     */
    fun isFirstChapter(chapter: LexiconChapter) = activeLanguage.units.any { it.chapters.firstOrNull() == chapter }

    /**
     * Needs at least one unit, since units.last() throws on an empty list.
     */
    fun isLast(chapter: LexiconChapter) = activeLanguage.units.last().chapters.lastOrNull() == chapter

    /**
     * A unit opens when it is the first or when the last chapter of the previous unit is complete.
     */
    fun isUnitReady(unit: LexiconUnit) = activeLanguage.units.indexOf(unit).let { index ->
        index == 0 || isChapterComplete(activeLanguage.units[index - 1].chapters.last())
    }

    /**
     * Chapters are flattened across units, so the first chapter of a unit waits on the last
     * chapter of the previous unit. With chapters [c0, c1, c2], c2 opens once c1 has a progress
     * entry.
     */
    fun isChapterReady(chapter: LexiconChapter) = activeLanguage.units.flatMap { it.chapters }
        .let { chapters -> chapters.indexOf(chapter).let { index -> index == 0 || isChapterComplete(chapters[index - 1]) } }

    fun getChapterScore(chapter: LexiconChapter): Int =
        preferences.progress[chapter.id]?.score ?: INCOMPLETE

    private fun updateChapterScore(chapter: LexiconChapter, score: Int) {
        // Adding the pair replaces any earlier score for the same chapter id. Preferences are
        // saved before the state is published.
        val preferences = preferences.copy(progress = preferences.progress + mapOf(Pair(chapter.id, Progress(score))))
        dependencies?.setUserPreference(parser.encodeToString(preferences))
        copy(preferences = preferences).update()
    }

    /**
     * Completion means the chapter has a progress entry, whatever its score; nextCard records 0.
     */
    fun isChapterComplete(chapter: LexiconChapter): Boolean = preferences.progress.containsKey(chapter.id)

    fun learnChapter(chapter: LexiconChapter) {
        // Locked chapters are ignored. The chapter must have at least one card with one phrase,
        // because phrase 0 of card 0 is played.
        if (isChapterReady(chapter)) {
            playAudio(chapter.cards[0].phrases[0].text)
            push("learn")
            capture("start_chapter", mapOf("chapter" to chapter.id))

            val progress = LexiconLearnProgress(0, 0)
            copy(
                isLeaving = false,
                learn = LexiconLearn(chapter, progress, null)
            ).update()
        }
    }

    /**
     * The cursor advances one phrase at a time and moves to phrase 0 of the next card after a
     * card's last phrase. With phrase counts [2, 1] it goes (0,0), (0,1), (1,0), (2,0). Reaching
     * cardIndex == cards.size scores the chapter 0 and plays nothing; a further call leaves
     * through back. The cursor being left is passed as the third value.
     */
    fun nextCard() {
        if (learn.current.cardIndex == learn.chapter.cards.size) {
            back()
            return
        }
        val nextCounter =
        if (learn.current.phraseIndex + 1 == learn.chapter.cards[learn.current.cardIndex].phrases.size) {
            learn.copy(learn.chapter, LexiconLearnProgress(learn.current.cardIndex + 1, 0), learn.current)
        } else {
            learn.copy(learn.chapter, LexiconLearnProgress(learn.current.cardIndex, learn.current.phraseIndex + 1), learn.current)
        }
        if (nextCounter.current.cardIndex == nextCounter.chapter.cards.size) {
            // The receiver already carries the advanced cursor, so the state published with the
            // score shows the finished position.
            copy(learn = nextCounter).updateChapterScore(learn.chapter, 0)
            capture("complete_chapter", mapOf("chapter" to learn.chapter.id))
        } else {
            playAudio(nextCounter.chapter.cards[nextCounter.current.cardIndex].phrases[nextCounter.current.phraseIndex].text)
            copy(learn = nextCounter).update()
        }
    }

    fun previousCard() {
        // At (0,0) there is nothing before. From phrase 0 the cursor moves to the last phrase of
        // the previous card, so with counts [2, 1], (1,0) goes to (0,1); from the finished
        // position (2,0) it returns to (1,0).
        if (learn.current.cardIndex == 0 && learn.current.phraseIndex == 0) return
        val prevCounter = if (learn.current.phraseIndex == 0) {
            learn.copy(learn.chapter,
                LexiconLearnProgress(learn.current.cardIndex - 1, learn.chapter.cards[learn.current.cardIndex - 1].phrases.size - 1),
                learn.current
            )
        } else {
            learn.copy(learn.chapter,
                LexiconLearnProgress(learn.current.cardIndex, learn.current.phraseIndex - 1),
                learn.current
            )
        }
        playAudio(prevCounter.chapter.cards[prevCounter.current.cardIndex].phrases[prevCounter.current.phraseIndex].text)
        copy(learn = prevCounter).update()
    }

    /**
     * One IO job per icon is started and awaited. Letter, phonetic and phrase audio jobs are
     * started but not awaited, so they may still be running when the new language is returned. Any
     * failure prints the error and returns this unchanged.
     */
    internal suspend fun loadResources(id: String): LexiconState {
        return try {
            val language = loadLanguage(id)
            capture("language", mapOf("language_id" to language.id, "language_name" to language.name))
            val counter = AtomicInt(0)
            val total = language.icons.size.toFloat()
            copy(progress = "0" + "%").update()
            val jobs = mutableListOf<Deferred<LexiconState>>()
            for (icon in language.icons) {
                jobs += io {
                    put(icon.iconUrl, true)
                    // Each progress copy is built from this, the state from before loading, so
                    // only the progress text changes. With 4 icons, a counter value of 3 gives
                    // "75%".
                    copy(progress = ((counter.bump().toFloat() / total) * 100).toInt().toString() + "%").update()
                }
            }
            for (letter in language.letters) {
                io { putLetterAudio(language, letter) }
            }
            for (phonetic in language.phonetics) {
                io { putPhoneticAudio(language, phonetic) }
            }
            for (unit in language.units) {
                for (chapter in unit.chapters) {
                    for (card in chapter.cards) {
                        for (phrase in card.phrases) {
                            io { putPhraseAudio(language, phrase) }
                        }
                    }
                }
            }
            awaitAll(*jobs.toTypedArray())
            val preferences = preferences.copy(activeLanguage = language.id)
            setUserPreference(parser.encodeToString(preferences))
            copy(
                activeLanguage = language,
                preferences = preferences,
                learn = learn.copy(language.units.flatMap { it.chapters }.find { it.id == learn.chapter.id } ?:
                learn.chapter),
                progress = ""
            )
        } catch (e: Throwable) {
            print(e)
            this
        }
    }

    /**
     * Every helper goes through the nullable dependencies. Without them getString returns "",
     * getApi then fails to decode, and the loaders' catch blocks return this.
     */
    private fun getUserPreference() = dependencies?.getUserPreference() ?: ""
    internal suspend fun put(url: String, cache: Boolean) { dependencies?.put(url, cache) }
    private fun setUserPreference(preference: String) { dependencies?.setUserPreference(preference) }
    private fun getApi() = parser.decodeFromString<Api>(getString(LexiconState.apiUrl))
    private fun capture(event: String, properties: Map<String, Any>) { main { dependencies?.capture(event, properties) } }
    private fun getString(url: String) = dependencies?.getString(url) ?: ""
    /**
     * Returns this, so callers can write val x = copy(...).update() and keep the published
     * instance.
     */
    internal fun update(): LexiconState { main { dependencies?.update(this) }; return this }
    internal fun clear(key: String) { main { dependencies?.navigationClear(key) } }
    private fun push(key: String) { main { dependencies?.navigationPush(key) } }

    /**
     * Tests whether b appears as a contiguous run in a; an empty b never matches. For a = [the,
     * red, cat] and b = [red, cat], the run starting at i = 1 matches.
     */
    private fun containsSequence(a: List<String>, b: List<String>): Boolean {
        if (b.isEmpty() || b.size > a.size) return false
        outer@ for (i in 0 until a.size - b.size + 1) {
            for (j in b.indices) {
                if (a[i + j] != b[j]) continue@outer
            }
            return true
        }
        return false
    }

    // Matching icons are laid out left to right, grouped under their description, and shrunk to fit the scene width.
    private fun toSceneData(phrase: String, language: ApiLanguage): List<LexiconSceneData> {
        val lineExtra = phrase.getLineExtra()
        // The slash part of the line is matched if present; otherwise the line and its bracket
        // text are matched together. Icons are matched by name first, and by description only when
        // no name matches.
        val words = (lineExtra.slash ?: (lineExtra.line + " " + lineExtra.brackets)).getWords(language.replacers)
        val icons = language.icons.filter { icon ->
            icon.names.any { name -> containsSequence(words, name.getWords(language.replacers)) }
        }.ifEmpty {
            language.icons.filter { icon ->
                icon.descriptions.any { description -> containsSequence(words, description.getWords(language.replacers)) }
            }
        }
        if (icons.isEmpty()) return emptyList()
        // Each icon keeps its first name and its first description found in the phrase; that
        // description becomes its group label.
        val tempIcons = icons.map { icon ->
            TempIcon(
                icon.key,
                icon.names.getOrNull(0) ?: "",
                icon.descriptions.find { description ->
                    containsSequence(words, description.getWords(language.replacers))
                } ?: "",
                icon.actualWidth, icon.actualHeight, icon.preferredHeight
            )
        }
        // Four font rows are reserved below and around the images: the group label at the bottom,
        // the images above it, and the icon names above the images. With scene height 200 and font
        // 16, images get 136.
        val imageHeight = sceneHeight - sceneFont * 4
        // The tallest preferred height maps to the full image height, and other icons scale in
        // proportion.
        val maxHeight = tempIcons.maxOf { it.preferredHeight }
        var start = 0
        // groupBy keeps the order of first appearance, so groups follow the phrase's icon order
        // from left to right.
        val data = tempIcons.groupBy { it.description }.toList().flatMap { group ->
            var cursor = start
            val items = group.second.flatMap { icon ->
                val height = (icon.preferredHeight / maxHeight * imageHeight).toInt()
                // Width keeps the icon's aspect ratio: height 136 for a 200 by 100 icon gives
                // width 272.
                val width = (height.toFloat() / icon.actualHeight * icon.actualWidth).toInt()
                val cx = width / 2 + cursor
                val item = listOf(
                    LexiconSceneData(LexiconSceneDataType.TEXT, icon.name, cx,
                        sceneHeight - sceneFont * 3 - height, width, sceneFont),
                    LexiconSceneData(LexiconSceneDataType.IMAGE, icon.key, cx,
                        sceneHeight - sceneFont * 2 - height / 2, width, height)
                )
                // Icons are 25 apart; the group width removes the trailing gap, and groups are 100
                // apart.
                cursor += width + 25
                item
            }
            val groupWidth = cursor - 25 - start
            val label = LexiconSceneData(LexiconSceneDataType.TEXT, group.first, start + groupWidth / 2,
                sceneHeight - sceneFont, groupWidth, sceneFont)
            start = cursor + 100
            items + label
        }
        // data is non-empty here because icons is, so last() is safe to call. Each side keeps a 25
        // margin.
        val available = sceneWidth - 50
        val last = data.last()
        val end = last.cx + last.width / 2.0
        val scale = minOf(1.0, available / end)
        if (phrase == "Alice is also a girl.") {
            print("HERE")
        }
        // If the layout fits, every item is shifted to centre it. Otherwise x values are scaled
        // from 0 and offset by 25, y values are scaled about the vertical middle, and sizes are
        // scaled. With width 400 and end 700, scale is 0.5 and cx 100 becomes 75.
        return if (scale == 1.0) {
            val offset = (sceneWidth / 2 - end / 2).toInt()
            data.map { it.copy(cx = it.cx + offset) }
        } else {
            data.map {
                it.copy(
                    cx = (it.cx * scale).toInt() + 25,
                    cy = ((it.cy - sceneHeight / 2) * scale + sceneHeight / 2).toInt(),
                    width = (it.width * scale).toInt(),
                    height = (it.height * scale).toInt()
                )
            }
        }
    }

    private fun toPhonetic(input: String, language: ApiLanguage, phonetics: Map<String, ApiSound>): String {
        val words = input.getWords(emptyMap())
        // getWords has lowercased the words for the lookup. The mapper reads the next word for the
        // soft rule, so its counter starts one ahead; unknown words are marked.
        return words.joinToString(" ", transform = PhoneticWordMapper(phonetics, words, Ref.IntRef().apply { element = 1 }, language))
    }

    // A phrase starting with '+', or following one that ends in '?' or ';', joins the previous card.
    private fun toCards(phrases: List<String>, language: ApiLanguage, phonetics: Map<String, ApiSound>): List<LexiconCard> {
        // The previous phrase is kept with its '+', so a '+' line ending in '?' also pulls in the
        // next one. For ["Who?", "Me.", "+Yes", "Go."] the cards are [Who?, Me., Yes] and [Go.]. A
        // first phrase that needs to join an earlier card finds no group to join.
        var groups = listOf<List<String>>()
        var previous = ""
        for (phrase in phrases) {
            val isQuestion = previous.endsWith("?")
            val isContinued = previous.endsWith(";")
            groups = if (phrase.startsWith("+")) {
                groups.subList(0, groups.size - 1) + listOf(groups.last() + phrase.substring(1))
            } else if (!isQuestion && !isContinued) {
                groups + listOf(listOf(phrase))
            } else {
                groups.subList(0, groups.size - 1) + listOf(groups.last() + phrase)
            }
            previous = phrase
        }
        return groups.map { group ->
            val cardPhrases = group.map { line ->
                val lineExtra = line.getLineExtra()
                LexiconPhrase(lineExtra.line, toPhonetic(lineExtra.line, language, phonetics))
            }
            // The scene is laid out from all of the card's lines joined by spaces.
            LexiconCard(cardPhrases, LexiconScene(toSceneData(group.joinToString(" "), language)))
        }
    }

    companion object {
        fun parse(json: String) = parser.decodeFromString(this.serializer(), json)
        val apiUrl = getUrl("/api/2.0/languages.json")
        /**
         * The empty state starts with loading set, so back is ignored. Its scene width is 0, so
         * the first onStart with a real width triggers loading.
         */
        fun empty(locale: String) = LexiconState(emptyList(), emptyLanguage, UserPreferences(),
            emptyLearn, true, false, locale, 0, 0, 0,
            "", null)

        /**
         * Fraction of the screen height given to the scene: a height of 1000 gives 400.
         */
        private const val SCENE_HEIGHT = 0.4
        const val FONT_SIZE = 16
        const val GAP = 10

        const val INCOMPLETE = -1

        private fun pickLanguage(state: LexiconState, id: String) {
            // The IO overload receives both the published loading copy and the state from before
            // it.
            val current = state.copy(isLoading = true).update()
            io { pickLanguage(current, id, state) }
        }

        private fun onStart(state: LexiconState, sceneWidth: Int, sceneHeight: Int, sceneFont: Int) {
            // Only the width is compared, so a height or font change at the same width does not
            // reload.
            if (state.sceneWidth == sceneWidth) return
            val current = state.copy(isLoading = true, sceneWidth = sceneWidth,
                sceneHeight = (sceneHeight * SCENE_HEIGHT).toInt(), sceneFont = sceneFont).update()
            io { loadOnStart(current, state) }
        }
    }
}

/**
 * Unknown keys in the API JSON or in stored preferences are ignored instead of failing to decode.
 */
private val parser = Json { ignoreUnknownKeys = true }

// Runs a block on the IO dispatcher; its result can be awaited.
private fun <T> io(block: suspend () -> T): Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }

// Runs a block on the main dispatcher, where navigation and state updates belong.
private fun main(block: () -> Unit) { CoroutineScope(Dispatchers.Main).launch { block() } }

private val emptyLanguage = LexiconLanguage("", "", "", listOf(), listOf(),
    ApiWords("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""),
    listOf(), listOf(), listOf(), "", mapOf())

/**
 * This chapter has no cards, so back's check cardIndex >= cards.size (0 >= 0) leaves immediately.
 */
private val emptyLearn = LexiconLearn(LexiconChapter("", "", "", "", 0, 0, listOf(), listOf(), 0), LexiconLearnProgress(0, 0), null)
