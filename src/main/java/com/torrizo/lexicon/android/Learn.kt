/*
 * Renders a lesson screen in Jetpack Compose that steps through the cards of the active chapter
 * held in LexiconState. Learn decodes the chapter's scene images from app-private files into a
 * map. It draws the current card's scene on a Canvas and lists the card's phrases, showing them up
 * to the current phrase index. Once the card index passes the last card, it shows a completion
 * summary instead. The previous and next buttons drive state.learn.current, and the progress bar
 * reflects it. When state.isLeaving becomes true, PreventBack asks for confirmation, and its
 * buttons either clear the leaving flag or call state.back().
 */
package com.torrizo.lexicon.android

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrizo.lexicon.LexiconSceneDataType
import com.torrizo.lexicon.LexiconState

/**
 * Tapping outside the dialog and pressing the dismiss button both go to onDismissRequest, so only
 * the confirm button reaches onConfirmation. The dialog keeps no visibility state of its own, so
 * the caller closes it by no longer composing it.
 */
@Composable
fun PreventBack(onDismissRequest: () -> Unit, onConfirmation: () -> Unit, dialogTitle: String, dialogText: String, icon: ImageVector, contentDescription: String, confirmString: String, dismissString: String) {
    AlertDialog(
            onDismissRequest = { onDismissRequest() },
            confirmButton = {
                TextButton(onClick = { onConfirmation() }) {
                    Text(confirmString)
                }
            },
            dismissButton = {
                TextButton(onClick = { onDismissRequest() }) {
                    Text(dismissString)
                }
            },
            icon = {
                Icon(icon, contentDescription = contentDescription)
            },
            title = {
                Text(dialogTitle)
            },
            text = {
                Text(dialogText)
            },
            containerColor = colorResource(id = R.color.white)
    )
}

/**
 * Everything shown is read from state on each recomposition. The only local state is the measured
 * progress-track width, the decoded image map and the dialog flag.
 */
@Composable
fun Learn(state : LexiconState) {
    val language = state.activeLanguage
    val words = language.words
    // Holds the progress track's width in pixels as reported by onGloballyPositioned. It is 0
    // until the first layout pass, so the filled bar starts with no width.
    var width by remember {
        mutableIntStateOf(0)
    }
    val measurer = rememberTextMeasurer()
    // Keyed by each image datum's data value rather than its iconUrl, because the Canvas below
    // looks bitmaps up by datum.data.
    val images = remember {
        mutableStateOf(mapOf<String, ImageBitmap>())
    }
    val context = LocalContext.current
    // Runs after every successful composition and rebuilds the whole map from every card in the
    // chapter, not just the current card. This means images for later cards are already decoded
    // when the user moves forward.
    SideEffect {
        // Gathering the data across all cards into a set drops entries that compare equal, so an
        // image shared by several cards is decoded once.
        val medias = state.learn.chapter.cards.flatMap { card ->
            card.scene.data.filter { datum -> datum.type == LexiconSceneDataType.IMAGE }
        }.toSet()
        // Images that cannot be read from local storage are skipped
        images.value = medias.mapNotNull { datum ->
            try {
                // The file is opened under the iconUrl with each run of non-alphanumeric
                // characters collapsed to one underscore. For example, "a/b.png" is looked up as
                // "a_b_png".
                val bitmap = context.openFileInput(
                        datum.iconUrl.replace(Regex("[^a-zA-Z0-9]+"), "_")
                ).use { BitmapFactory.decodeFileDescriptor(it.fd) }
                // decodeFileDescriptor returns null for bytes it cannot decode. The !! then
                // throws, so undecodable files take the same skip path as missing ones.
                datum.data to bitmap!!.asImageBitmap()
            } catch (e: Throwable) {
                null
            }
        }.toMap()
    }
    Column(modifier = Modifier
            .background(colorResource(id = R.color.light_background))
            .fillMaxSize()
            .padding(16.dp), verticalArrangement = Arrangement.spacedBy(0.dp)) {
        Box(modifier = Modifier) {
            Image(
                    painter = painterResource(id = R.drawable.back),
                    contentDescription = language.words.back,
                    modifier = Modifier
                            .clip(CircleShape)
                            .clickable { state.back() }
                            .width(40.dp)
                            .padding(8.dp)
                            .align(Alignment.CenterStart))
            Text(text = state.learn.chapter.name, modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center), color = colorResource(id = R.color.dark_black), fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
        // A cardIndex equal to cards.size means the user has stepped past the last card, which
        // selects the completion branch. An empty chapter matches neither branch, so only the
        // header, buttons and bar appear.
        if (state.learn.current.cardIndex < state.learn.chapter.cards.size) {
            Canvas(modifier = Modifier.fillMaxWidth().height(state.sceneHeight.toDp())) {
                // While loading, the Canvas keeps its sceneHeight size but draws nothing.
                if (state.isLoading) {
                    return@Canvas
                }
                val scene = state.learn.chapter.cards[state.learn.current.cardIndex].scene
                scene.data.forEach { datum ->
                    when (datum.type) {
                        LexiconSceneDataType.IMAGE -> {
                            val bitmap = images.value[datum.data]
                            if (bitmap != null) {
                                // The whole bitmap is scaled into a box centred on (cx, cy), using
                                // integer division in pixels. For example, cx=200, cy=100, width
                                // 80 and height 40 give a box from (160, 80) to (240, 120). An
                                // image whose decode failed has no map entry and is silently left
                                // out.
                                drawImage(image =bitmap, srcOffset = IntOffset.Zero,
                                        srcSize = IntSize(bitmap.width, bitmap.height), dstOffset = IntOffset(x = datum.cx - datum.width / 2, y = datum.cy - datum.height / 2),
                                        dstSize = IntSize(datum.width, datum.height))
                            }
                        }

                        LexiconSceneDataType.TEXT -> {
                            val textStyle =  TextStyle(fontSize = LexiconState.FONT_SIZE.sp, color = Color.Black)
                            // The text is measured first so it can be centred on (cx, cy) the same
                            // way images are. A 60×20 px result at cx=200, cy=100 gets its
                            // top-left corner at (170, 90).
                            val result = measurer.measure(AnnotatedString(datum.data), textStyle)
                            val offset = Offset((datum.cx - result.size.width / 2).toFloat(), (datum.cy - result.size.height / 2).toFloat())
                            // Any exception from drawText is swallowed, so a text datum that
                            // cannot be drawn is simply missing from the scene.
                            try {
                                drawText(measurer, text = datum.data, style = textStyle, topLeft = offset)
                            } catch (e: Throwable) {
                            }
                        }

                        else -> {}
                    }
                }
            }
            Column(modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(16.dp))
                    .padding(8.dp)
                    .shadow(4.dp)
                    .background(color = colorResource(id = R.color.white))
                    .padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // isReady reveals phrases up to and including phraseIndex. With phraseIndex 1,
                // phrases 0 and 1 are visible and play audio on tap. Later phrases get alpha 0, so
                // they still take their space and the card does not grow as phrases appear, and
                // tapping them does nothing.
                state.learn.chapter.cards[state.learn.current.cardIndex].phrases.forEachIndexed { index, phrase ->
                    val isReady = state.learn.current.phraseIndex >= index
                    Box(modifier = Modifier.alpha(if (isReady) 1F else 0F)) {
                        Column(modifier = Modifier.clickable {
                            if (isReady) {
                                state.playAudio(phrase.text)
                            }
                        }, verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
                            Text(text = phrase.text, color = colorResource(id = R.color.dark_black), fontSize = 16.sp)
                            Text(text = phrase.ipa, color = colorResource(id = R.color.light_black), fontSize = 12.sp)
                        }
                    }
                }
            }
        } else if (state.learn.chapter.cards.isNotEmpty()) {
            Image(
                    painter = painterResource(id = R.drawable.luthor_celebrate),
                    contentDescription = state.strings.luthor,
                    modifier = Modifier
                            .height(state.sceneHeight.toDp())
                            .align(Alignment.CenterHorizontally)
            )
            Column(modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(16.dp))
                    .padding(8.dp)
                    .shadow(4.dp)
                    .background(color = colorResource(id = R.color.white))
                    .padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = language.words.lessonComplete, color = colorResource(id = R.color.dark_background), fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Image(
                        painter = painterResource(id = R.drawable.check),
                        contentDescription = words.check,
                        modifier = Modifier
                                .clip(shape = RoundedCornerShape(32.dp))
                                .width(48.dp)
                                .height(48.dp)
                                .background(colorResource(id = R.color.dark_background))
                                .padding(8.dp)
                )
                val chapter = state.learn.chapter
                // The totalWords template is chosen when the chapter's total exceeds its new-word
                // count; otherwise the newWords template is used. In either template "%0" becomes
                // the number of new words and "%1" the total. For example, 3 new words out of 10
                // fills in 3 and 10.
                Text(text = (if (chapter.totalWords > chapter.newWords.size) language.words.totalWords else language.words.newWords)
                        .replace("%0", chapter.newWords.size.toString())
                        .replace("%1", chapter.totalWords.toString()), color = colorResource(id = R.color.dark_black), fontSize = 16.sp)
                Text(text = chapter.newWords.joinToString(", "), color = colorResource(id = R.color.light_black), fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3)
            }
        }
        // The weighted spacer takes all leftover height, pushing the buttons and progress bar to
        // the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The screen does no range checks of its own, so moving before the first card or past
            // the completion page is left to previousCard and nextCard.
            Button(onClick = { state.previousCard() }) {
                Text(words.previous)
            }
            Spacer(modifier = Modifier.weight(1f))
            Button(onClick = { state.nextCard() }) {
                Text(words.next)
            }
        }
        Box(modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(5.dp))
                .height(10.dp)
                .background(colorResource(id = R.color.medium_background))
                .onGloballyPositioned { width = it.size.width }
        ) {
            // The fill width is the track width times cardIndex / cards.size, converted from
            // pixels to dp. A 600 px track at index 3 of 12 gives 150 px. The bar is full only on
            // the completion page. For an empty chapter the float division yields NaN, and
            // Kotlin's toInt turns NaN into 0.
            Box(modifier = Modifier
                    .width((width * (state.learn.current.cardIndex.toFloat() / state.learn.chapter.cards.size)).toInt().toDp())
                    .fillMaxHeight()
                    .background(colorResource(id = R.color.dark_background)))
        }
    }
    // Mirrors state.isLeaving. The LaunchedEffect copies the flag whenever it changes, and each
    // dialog button clears the local copy so the dialog closes at once. The dismiss path also
    // calls setLeaving(false), so a later true is a real change and opens the dialog again.
    var openAlertDialog = remember { mutableStateOf(false) }
    LaunchedEffect(state.isLeaving) {
        openAlertDialog.value = state.isLeaving
    }
    if (openAlertDialog.value) {
        PreventBack(
                onDismissRequest = {
                    state.setLeaving(false)
                    openAlertDialog.value = false
                },
                onConfirmation = {
                    state.back()
                    openAlertDialog.value = false
                },
                dialogTitle = words.areYouSure,
                dialogText = words.progressLost,
                icon = Icons.Default.Warning,
                contentDescription = words.warning,
                confirmString = words.confirm,
                dismissString = words.dismiss
        )
    }
}
