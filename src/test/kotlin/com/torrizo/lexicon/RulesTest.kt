/*
 * Tests LexiconState's loading, phonetics, scene layout and navigation on the JVM under
 * Robolectric, with a Recorder standing in for the platform Dependencies. Each test loads the stub
 * catalogue through load and then drives state methods. The then helper runs each step, idles the
 * main looper and returns the last state the Recorder received. The Recorder's lists grow across a
 * whole test and are checked afterwards for routes, analytics events and progress strings.
 */
package com.torrizo.lexicon

import android.os.Looper
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rules that the jobs rest on, through LexiconState with the stub catalogue.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /** Records what LexiconState hands to its platform. */
    private class Recorder : Dependencies {
        /**
         * This is the latest state passed to update, and then reads it; it stays null until the
         * first update.
         */
        var state: LexiconState? = null
        /**
         * This stands in for saved preferences, and tests search it for the JSON that LexiconState
         * writes.
         */
        var preference = ""
        /**
         * Every navigation call, capture and progress value is appended in call order, so tests
         * compare whole sequences.
         */
        val routes = mutableListOf<String>()
        val events = mutableListOf<String>()
        val progress = mutableListOf<String>()
        override fun getUserPreference() = preference
        override fun setUserPreference(value: String) { preference = value }
        /**
         * Returns the stub catalogue for any URL, read from the directory named by the
         * lexicon.stubs system property; apiFrench also calls it directly.
         */
        override fun getString(url: String) = File(System.getProperty("lexicon.stubs"), "content/api/2.0/languages.json").readText()
        override suspend fun put(url: String, useCache: Boolean) {}
        override fun navigationBack() { routes += "back" }
        override fun navigationPush(route: String) { routes += route }
        override fun navigationClear(route: String) { routes += "clear $route" }
        /**
         * Each published state also logs its progress string, which gives the 0% to 100% sequence
         * checked after loading.
         */
        override fun update(state: LexiconState) { this.state = state; progress += state.progress }
        override fun capture(event: String, properties: Map<String, Any>) { events += "$event $properties" }
        override fun audioPlay(url: String) {}
    }

    private val recorder = Recorder()

    /**
     * Decodes the stub catalogue directly and takes its first language, which these tests treat as
     * French.
     */
    private fun apiFrench() = Json.decodeFromString(Api.serializer(), recorder.getString("")).languages[0]

    /**
     * Starts from an empty English state set to not loading, with a 1000-by-400 scene at font 20
     * unless width is given. It wires in the Recorder and runs loadResources for the id inside
     * runBlocking.
     */
    private fun load(id: String, width: Int = 1000) = runBlocking {
        LexiconState.empty("en").copy(isLoading = false, sceneWidth = width, sceneHeight = 400, sceneFont = 20)
            .setDependencies(recorder).loadResources(id)
    }

    /** Runs a step and returns the state that it published. */
    private fun LexiconState.then(step: LexiconState.() -> Unit): LexiconState {
        step()
        // Lets whatever the step queued on the main looper run before the Recorder's state is
        // read; the !! below throws if nothing was ever published.
        shadowOf(Looper.getMainLooper()).idle()
        return recorder.state!!
    }

    @Test
    fun loadLanguageParsesUnitsChaptersCardsAndWords() {
        val french = load("fr").activeLanguage
        assertEquals(listOf("Les bases", "La famille"), french.units.map { it.name })
        // Destructures the first two chapters across all units.
        val (hello, family) = french.units.flatMap { it.chapters }
        assertEquals(listOf("Bonjour", "Ma famille"), listOf(hello.name, family.name))
        assertEquals(listOf(listOf("Bonjour !", "Bonjour, mon ami."), listOf("Comment ça va ?", "Ça va bien."), listOf("Un café")),
            hello.cards.map { card -> card.phrases.map { it.text } })
        assertEquals(listOf(1, 1, 2, 1), family.cards.map { it.phrases.size })
        // In the first chapter, newWords and totalWords are both 9. In the family chapter, 17 new
        // words against 26 in all show that totalWords also counts repeats.
        assertEquals(listOf("bonjour", "mon", "ami", "comment", "ça", "va", "bien", "un", "café"), hello.newWords)
        assertEquals(9, hello.totalWords)
        assertEquals(listOf("ma", "sœur", "est", "là", "les", "amis", "et", "haricots", "le", "matin", "je", "bois", "soir", "de",
            "eau", "ai", "bon"), family.newWords)
        assertEquals(26, family.totalWords)
        assertEquals(listOf("Aa", "Bb", "Cc"), french.letters.take(3).map { it.display })
        // Both alphabets must come out sorted by their display text.
        assertEquals(french.letters.sortedBy { it.display }, french.letters)
        assertEquals(french.phonetics.sortedBy { it.display }, french.phonetics)
        // A combining tilde stays joined to its base character inside one phonetic symbol.
        assertTrue(french.phonetics.any { it.display == "ɔ\u0303" })
        // Loading a language saves it as the active one in the preference JSON.
        assertTrue(recorder.preference.contains("\"activeLanguage\":\"fr\""))
        // Idles first so that every progress update from loading has reached the Recorder.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0%", recorder.progress.first())
        assertTrue(recorder.progress.contains("100%"))
    }

    @Test
    fun phoneticLinesFollowTheSoftRule() {
        val phrases = load("fr").activeLanguage.units.flatMap { it.chapters }.flatMap { it.cards }.flatMap { it.phrases }
        val ipa = phrases.associate { it.text to it.ipa }
        assertEquals("bɔ\u0303ʒuʁ mɔ\u0303n ami", ipa["Bonjour, mon ami."])
        // Before "amis", les takes its second sound, but before "haricots" it takes its first, so
        // a word starting with h counts as a consonant here.
        assertEquals("lez ami e le aʁiko", ipa["Les amis et les haricots."])
        assertEquals("ʒe œ\u0303 bɔn ami", ipa["J'ai un bon ami."])
        val sounds = mapOf("les" to ApiSound("les", "le", "lez"), "amis" to ApiSound("amis", "ami"))
        val words = listOf("les", "xyz", "les", "amis")
        // Traced, the first "les" comes before the unknown "xyz" and becomes "le". The word "xyz"
        // has no sound and is shown in angle brackets. The second "les" comes before "amis" and
        // becomes "lez", and "amis" maps to "ami".
        assertEquals("le <xyz> lez ami", words.joinToString(" ", transform = PhoneticWordMapper(sounds, words, Ref.IntRef().apply { element = 1 }, apiFrench())))
    }

    @Test
    fun helpersSplitLinesWordsAndCharacters() {
        // getLineExtra splits off the text before a bracket, the bracketed part and what follows a
        // backslash. With none of these, the middle is empty and the last is null.
        assertEquals(LineBracketsSlash("a", "b", "c"), getLineExtra("a [b]\\c"))
        assertEquals(LineBracketsSlash("plain", "", null), getLineExtra("plain"))
        // Parenthesised and bracketed parts are dropped and replacers apply before splitting.
        // Punctuation goes and words are lowercased, and an empty line gives no words.
        assertEquals(listOf("j", "ai", "un", "ami"), getWords("J'ai (note) [scene] un ami!", mapOf("'" to " ")))
        assertEquals(listOf<String>(), getWords("", mapOf()))
        // Outside phonetic mode, letters are lowercased, accents are stripped and œ splits into o
        // and e. In phonetic mode, symbols are kept and a combining tilde stays on its base.
        assertEquals(listOf("c", "a", "f", "e"), getChars("Café", mapOf(), false))
        assertEquals(listOf("s", "o", "e", "u", "r"), getChars("sœur", mapOf(), false))
        assertEquals(listOf("s", "œ", "ʁ"), getChars("sœʁ", mapOf(), true))
        assertEquals(listOf("b", "ɔ\u0303"), getChars("bɔ\u0303", mapOf(), true))
        // With the language's settings, 14 words give 1 minute and 50 give 3.
        assertEquals(1, getMinutes(apiFrench(), List(14) { "mot" }))
        assertEquals(3, getMinutes(apiFrench(), List(50) { "mot" }))
    }

    @Test
    fun scenesMatchNamesBeforeDescriptionsAndFitTheWidth() {
        val cards = load("fr").activeLanguage.units.flatMap { it.chapters }.flatMap { it.cards }
        fun texts(card: LexiconCard) = card.scene.data.filter { it.type == LexiconSceneDataType.TEXT }.map { it.data }
        fun images(card: LexiconCard) = card.scene.data.filter { it.type == LexiconSceneDataType.IMAGE }.map { it.data }
        // No name matches "Bonjour ! [le matin]": both icons come by description, each in its group
        assertEquals(listOf("sun", "cafe"), images(cards[0]))
        assertEquals(listOf("soleil", "bonjour", "café", "le matin"), texts(cards[0]))
        // Names match here, so the sun (described as "le matin") is left out
        val evening = cards.first { card -> card.phrases.any { it.text.startsWith("le soir") } }
        // The evening card holds two icons, each with its text label.
        assertEquals(listOf("cafe", "water"), images(evening))
        assertEquals(listOf("café", "le matin", "eau", "le soir"), texts(evening))
        assertTrue(cards.none { card -> card.scene.data.isNotEmpty() && card.phrases.any { it.text == "Comment ça va ?" } })
        // A wide scene is centred; a narrow one is scaled down to fit
        val wide = cards[0].scene.data
        // The largest right edge plus the smallest left edge equals 1000 only when the items are
        // centred on 500. The tolerance of 2 absorbs rounding.
        assertTrue(Math.abs(1000 - wide.maxOf { it.cx + it.width / 2 } - wide.minOf { it.cx - it.width / 2 }) <= 2)
        val narrow = load("fr", 150).activeLanguage.units[0].chapters[0].cards[0].scene.data
        // At width 150, every right edge must fit, and the same item is drawn narrower than in the
        // 1000-wide layout.
        assertTrue(narrow.maxOf { it.cx + it.width / 2 } <= 150)
        assertTrue(narrow.first().width < wide.first().width)
    }

    @Test
    fun chaptersUnlockInOrderAndStepThroughCards() {
        val loaded = load("fr")
        val (hello, family) = loaded.activeLanguage.units.flatMap { it.chapters }
        assertTrue(loaded.isChapterReady(hello))
        // At first only the first chapter is ready; the second chapter and its unit unlock once
        // the first is complete.
        assertFalse(loaded.isChapterReady(family))
        assertFalse(loaded.isUnitReady(loaded.activeLanguage.units[1]))
        // Opening a chapter that is not ready pushes no route.
        loaded.then { learnChapter(family) }
        assertTrue(recorder.routes.isEmpty())

        var state = loaded.then { learnChapter(hello) }
        assertEquals(listOf("learn"), recorder.routes)
        fun at() = state.learn.current.let { it.cardIndex to it.phraseIndex }
        // previousCard at the very start stays on card 0, phrase 0.
        state.previousCard()
        assertEquals(0 to 0, at())
        // nextCard steps through a card's phrases before moving on. Card 0 has two phrases, so two
        // steps reach card 1.
        state = state.then { nextCard() }.then { nextCard() }
        assertEquals(1 to 0, at())
        // Going back from the first phrase of card 1 lands on the last phrase of card 0.
        state = state.then { previousCard() }
        assertEquals(0 to 1, at())
        // Four steps from (0,1) pass through (1,0), (1,1) and (2,0) to (3,0). That is one past the
        // last card, which completes the chapter.
        repeat(4) { state = state.then { nextCard() } }
        assertEquals(3 to 0, at())
        assertEquals(0, state.getChapterScore(hello))
        assertTrue(state.isChapterComplete(hello))
        assertTrue(state.isChapterReady(family))
        assertTrue(state.isUnitReady(state.activeLanguage.units[1]))
        // The chapter's saved entry uses the key "fr - sun", the same name its events carry.
        assertTrue(recorder.preference.contains("\"fr - sun\":{\"score\":0}"))
        // Exactly three events so far, in this order.
        assertEquals(listOf("language", "start_chapter", "complete_chapter"), recorder.events.map { it.substringBefore(" ") })
        // One more step past the end goes back and empties the chapter's cards.
        state = state.then { nextCard() }
        assertEquals("back", recorder.routes.last())
        assertEquals(0, state.learn.chapter.cards.size)
    }

    @Test
    fun backIsIgnoredWhileLoadingThenAsksThenLeaves() {
        val learning = load("fr").then { learnChapter(activeLanguage.units[0].chapters[0]) }
        recorder.routes.clear()
        val loading = learning.copy(isLoading = true)
        // Back on a loading state publishes nothing new: the Recorder still holds the state from
        // before.
        loading.back()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(learning, recorder.state)
        // The first back in mid-chapter only sets isLeaving and pushes no route.
        val asking = learning.then { back() }
        assertTrue(asking.isLeaving)
        assertTrue(recorder.routes.isEmpty())
        // The second back leaves, clears the previous position and empties the chapter.
        val left = asking.then { back() }
        assertEquals(listOf("back"), recorder.routes)
        assertNull(left.learn.previous)
        assertEquals(0, left.learn.chapter.cards.size)
    }
}
