/*
 * Launches MainActivity against the stub server with native Robolectric graphics and dumps what
 * the first screen shows. It waits until either the start or the retry button appears, so it
 * finishes whether or not the catalogue loaded. It then prints every text in the unmerged
 * semantics tree and writes a PNG capture of the root.
 */
package com.torrizo.lexicon.android

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (README): the stub content server, then MainActivity under Robolectric.
 * Prints the texts on the screen and saves it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        Stub.start()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) {
                // Either button means the first load has settled, one way or the other.
                listOf("GET STARTED", "RETRY").any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            }
            // generateSequence yields the tree level by level until a level has no children, so
            // flatten visits every node.
            compose.onAllNodes(isRoot(), useUnmergedTree = true).onFirst().fetchSemanticsNode().let { root ->
                generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .forEach { node -> node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("screen: ${it.text}") } }
            }
            // The path is relative, so the file lands in target under the working directory.
            File("target/screen.png").outputStream().use { out ->
                compose.onAllNodes(isRoot()).onFirst().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            println("screen: saved as target/screen.png")
        }
        Stub.stop()
    }
}
