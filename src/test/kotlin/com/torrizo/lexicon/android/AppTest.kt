/*
 * Drives the real MainActivity under Robolectric against the local stub content server, finding
 * nodes by visible text or content description. Most tests start the server through pickFrench,
 * and one starts it late to reach the failure screen first. Loading and audio caching run in the
 * background, so steps wait on the semantics tree with timeouts. Audio tests swap in a media info
 * provider that records each data source, and drawer tests read the intents the shadow activity
 * recorded. After each test, the scenario is closed and the server stopped.
 */
package com.torrizo.lexicon.android

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.posthog.PostHog
import com.posthog.PostHogConfig
import java.io.File
import java.io.FileInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Each job as a user starts it: MainActivity against the content server of stubs/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() {
        // The scenario is set only once launch has run, so it is checked before closing.
        if (::scenario.isInitialized) scenario.close()
        Stub.stop()
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Returns 0 when no node shows the text.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Fails the test if the text has not appeared within 10 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { count(text) > 0 }

    private fun tap(text: String) {
        waitFor(text)
        // Several nodes can show the same text, so the first one is clicked.
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    private fun tapImage(description: String) {
        compose.onAllNodesWithContentDescription(description).onFirst().performClick()
    }

    private fun pressBack() {
        // Going through the dispatcher runs the app's own back handling; Compose is then idled
        // before the next check.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun activity(): MainActivity {
        // onActivity runs its block before returning, so the lateinit is set by the time it is
        // read.
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        return activity
    }

    /**
     * The shared start: server up, launch, the start button, then French, waiting until its first
     * unit shows.
     */
    private fun pickFrench() {
        Stub.start()
        launch()
        tap("GET STARTED")
        tap("Français")
        waitFor("Les bases")
    }

    @Test
    fun startLoadsTheCatalogue() {
        Stub.start()
        launch()
        waitFor("GET STARTED")
        assertEquals(0, count("Failed to load resources."))
    }

    @Test
    fun retryLoadsTheCatalogueOnceTheServerIsUp() {
        // Without the server, the first load fails; once the server is up, retry must bring the
        // start screen.
        launch()
        waitFor("Failed to load resources.")
        Stub.start()
        tap("RETRY")
        waitFor("GET STARTED")
    }

    @Test
    fun pickingALanguageOpensItsCourseAndSavesTheChoice() {
        pickFrench()
        // The second list holds stub titles that must never show on the overview.
        listOf("Français", "Les bases", "Bonjour", "La famille", "Ma famille").forEach { assertEquals(it, 1, count(it)) }
        listOf("Brouillon", "Vide", "Caché", "Secret").forEach { assertEquals(it, 0, count(it)) }
        // The choice is saved as JSON under the key "value" in the "preferences" file.
        val saved = activity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("value", "")
        assertTrue(saved, saved!!.contains("\"activeLanguage\":\"fr\""))
    }

    @Test
    fun overviewShowsCountsAndOnlyReadyChaptersOpen() {
        pickFrench()
        // Both chapters list five phrases: 2+2+1 and 1+1+2+1.
        assertEquals(2, count("5 phrases"))
        assertEquals(1, count("1m"))
        assertEquals(1, count("2m"))
        tap("Ma famille")
        // The second chapter is not ready, so tapping it opens no learn screen.
        assertEquals(0, count("NEXT"))
    }

    @Test
    fun learningAChapterToItsEndUnlocksTheNext() {
        pickFrench()
        tap("Bonjour")
        waitFor("Bonjour !")
        // Card 0 shows both of its phrases at once, each with its IPA line.
        assertEquals(1, count("bɔ̃ʒuʁ"))
        assertEquals(1, count("bɔ̃ʒuʁ mɔ̃n ami"))
        repeat(2) { tap("NEXT") }
        assertEquals(1, count("Comment ça va ?"))
        assertEquals(0, count("Bonjour !"))
        tap("PREVIOUS")
        assertEquals(1, count("Bonjour !"))
        // From card 0's second phrase, four taps pass the last card and show the summary.
        repeat(4) { tap("NEXT") }
        waitFor("Lesson complete!")
        assertEquals(1, count("9 new words"))
        // The summary lists the chapter's nine new words in order.
        assertEquals(1, count("bonjour, mon, ami, comment, ça, va, bien, un, café"))
        tap("NEXT")
        waitFor("Ma famille")
        // The finished chapter carries a Done mark, and the next chapter now opens.
        assertEquals(1, compose.onAllNodesWithContentDescription("Done").fetchSemanticsNodes().size)
        tap("Ma famille")
        waitFor("Ma sœur est là.")
    }

    @Test
    fun backMidChapterAsksFirst() {
        pickFrench()
        tap("Bonjour")
        tap("NEXT")
        // Back in mid-chapter asks first: Stay keeps the learn screen, and Leave returns to the
        // overview.
        pressBack()
        tap("Stay")
        assertEquals(0, count("Are you sure?"))
        assertEquals(1, count("NEXT"))
        pressBack()
        tap("Leave")
        waitFor("Les bases")
        assertEquals(0, count("NEXT"))
    }

    @Test
    fun alphabetsShowLettersAndPhonetics() {
        // The recording provider has to be in place before anything plays.
        val played = listenToThePlayer()
        pickFrench()
        tapImage("Alphabets")
        // The stub's French has 18 letters and 22 phonetic symbols.
        waitFor("Letters (18)")
        // Waits until these recordings are cached so the taps below have files to play.
        awaitCached("french", "bb", "ami")
        tap("Bb")
        compose.waitUntil(5_000) { played.contains(stubAudio("french", "bb")) }
        tap("Phonetics (22)")
        waitFor("ami")
        // Keeps clickable texts of at most two characters, which are the alphabet rows, and checks
        // that they are sorted.
        val rows = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.first()?.text }.filter { it.length <= 2 }
        assertEquals(rows.sorted(), rows)
        // Tapping the "a" row must play the stub's ami recording.
        tap("a")
        compose.waitUntil(5_000) { played.contains(stubAudio("french", "ami")) }
        tapImage("Back")
        waitFor("Les bases")
    }

    @Test
    fun changingLanguageReturnsToTheNewCourse() {
        pickFrench()
        // The image described by the current language's name leads to the list where Español is
        // picked; its course then replaces the French one.
        tapImage("Français")
        tap("Español")
        waitFor("Primeros pasos")
        assertEquals(0, count("Les bases"))
    }

    @Test
    fun drawerItemsStartTheirIntents() {
        pickFrench()
        tapImage("Menu")
        // The shadow records each startActivity, and nextStartedActivity hands them back in order.
        val activity = shadowOf(activity())
        tap("Share")
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text is the server's base URL.
        assertEquals(Stub.url.toString(), (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        tap("Rate")
        assertEquals("market://details?id=com.torrizo.lexicon.android", activity.nextStartedActivity.dataString)
        tap("Download")
        assertEquals("${Stub.url}/download", activity.nextStartedActivity.dataString)
        tap("Donate")
        assertEquals("${Stub.url}/donate", activity.nextStartedActivity.dataString)
    }

    @Test
    fun restartOpensTheSavedLanguage() {
        pickFrench()
        // Closing and relaunching keeps app storage, so the saved language skips the start screen.
        scenario.close()
        launch()
        waitFor("Les bases")
        assertEquals(0, count("GET STARTED"))
    }

    @Test
    fun stateSurvivesRecreation() {
        pickFrench()
        tap("Bonjour")
        repeat(2) { tap("NEXT") }
        // The position survives recreation: two taps before and two after land on the third card.
        scenario.recreate()
        waitFor("Comment ça va ?")
        repeat(2) { tap("NEXT") }
        waitFor("Un café")
    }

    @Test
    fun phrasesPlayTheirCachedAudio() {
        val played = listenToThePlayer()
        pickFrench()
        // Opening the chapter plays the first phrase's recording, and NEXT plays the second, so
        // both must be cached first.
        awaitCached("french", "bonjour", "bonjour_mon_ami")
        tap("Bonjour")
        compose.waitUntil(5_000) { played.contains(stubAudio("french", "bonjour")) }
        tap("NEXT")
        compose.waitUntil(5_000) { played.contains(stubAudio("french", "bonjour_mon_ami")) }
    }

    @Test
    fun eventsReachPostHog() {
        val events = mutableListOf<Pair<String, Map<String, Any>?>>()
        // The before-send hook records each event and returns null, so no event is sent on.
        PostHog.setup(PostHogConfig("test", Stub.url.toString()).apply {
            addBeforeSend { event -> synchronized(events) { events += event.event to event.properties }; null }
        })
        try {
            pickFrench()
            tap("Bonjour")
            // Five taps take the chapter's 2+2+1 phrases through to the summary.
            repeat(5) { tap("NEXT") }
            waitFor("Lesson complete!")
            compose.waitUntil(5_000) { synchronized(events) { events.size >= 3 } }
            // associate keeps the last event of each name.
            val byName = synchronized(events) { events.associate { it } }
            assertEquals("fr", byName["language"]!!["language_id"])
            assertEquals("Français", byName["language"]!!["language_name"])
            assertEquals("fr - sun", byName["start_chapter"]!!["chapter"])
            assertEquals("fr - sun", byName["complete_chapter"]!!["chapter"])
        } finally {
            // Closes the analytics client even when an assertion fails.
            PostHog.close()
        }
    }

    /** The contents of each file handed to the player (Robolectric's ShadowMediaPlayer is the device). */
    private fun listenToThePlayer(): MutableList<DataSource> {
        val played = mutableListOf<DataSource>()
        // Reads each file descriptor's bytes as Latin-1 text, one character per byte, so a played
        // source can be compared with the stub file by content; stubAudio builds the same form.
        DataSource.setFileDescriptorTransform { fd, _ -> String(FileInputStream(fd).readBytes(), Charsets.ISO_8859_1) }
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            synchronized(played) { played += source }
            // Reports a 100 ms duration with no preparation delay.
            ShadowMediaPlayer.MediaInfo(100, 0)
        }
        return played
    }

    /** Audio is fetched in the background after the overview opens: waits until these files are cached. */
    private fun awaitCached(folder: String, vararg words: String) = compose.waitUntil(10_000) {
        val files = activity().fileList()
        // Cached files are matched by their name ending, which carries the folder, the word and
        // mp3.
        words.all { word -> files.any { it.endsWith("_languages_${folder}_audio_${word}_mp3") } }
    }

    private fun stubAudio(folder: String, words: String) = DataSource.toDataSource(String(
        File(System.getProperty("lexicon.stubs"), "content/languages/$folder/audio/$words.mp3").readBytes(), Charsets.ISO_8859_1))
}
