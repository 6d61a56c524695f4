/*
 * Draws the course overview screen: a top bar showing the active language, a side drawer, and a
 * scrolling list where each unit is followed by its chapters. Overview reads the active language
 * from the shared LexiconState, flattens its units and chapters into one list, and hands that list
 * to OverviewLazyContent. UnitView and ChapterView each draw a single row, with a vertical rail on
 * the right whose colors come from the state's readiness and completion checks. Icons come through
 * AsyncImage from files already in app storage, so an image not yet saved there simply does not
 * appear. Taps go back into LexiconState, for example learnChapter on a chapter row.
 */
package com.torrizo.lexicon.android

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrizo.lexicon.LexiconChapter
import com.torrizo.lexicon.LexiconLanguage
import com.torrizo.lexicon.LexiconState
import com.torrizo.lexicon.LexiconUnit

// Shows an image previously stored in app storage under a file name derived from the URL.
@Composable
fun AsyncImage(url: String, contentDescription: String, modifier: Modifier) {
    // The context is captured by the remember block below, because openFileInput needs it.
    val local = LocalContext.current
    // The read and decode run only on first composition, and the painter, or null, is kept across
    // recompositions.
    val image: BitmapPainter? = remember {
        // Any failure, such as no file under the derived name, gives null instead of crashing the
        // composition.
        try {
            // Each run of characters other than ASCII letters and digits becomes one underscore,
            // so "img/cat-1.png" becomes "img_cat_1_png". The stored file must have been written
            // under that same name to be found.
            val name = url.replace("[^a-zA-Z0-9]+".toRegex(), "_")
            // use closes the input stream once decoding finishes, even if decoding throws.
            val bitmap = local.openFileInput(name).use { BitmapFactory.decodeFileDescriptor(it.fd) }
            BitmapPainter(bitmap.asImageBitmap())
        }
        catch (error: Throwable) { null }
    }
    // With a null painter no Image is composed at all, so the given modifier's size takes no space
    // either.
    if (image != null)
        Image(painter = image, contentDescription, modifier)
}

/**
 * Draws a unit header with its icon and bold name centered, plus a right-hand bar at the same 28dp
 * end inset and 16dp width as the rail in ChapterView, so the bars line up in one column.
 */
@Composable
fun UnitView(unit: LexiconUnit, state: LexiconState) {
    // Holds the Box's measured size in pixels. It starts at zero, so the bar has no height until
    // the first layout pass reports a size and triggers a recomposition.
    var size by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { size = it.size },
        contentAlignment = Alignment.TopStart) {
        Column(Modifier
                .align(Alignment.Center)
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp))
        {
            AsyncImage(
                unit.iconUrl, unit.name,
                Modifier
                    .height(100.dp)
            )
            Text(unit.name,
                color = colorResource(R.color.dark_black),
                fontWeight = FontWeight.Bold)
        }
        // The bar is as tall as the Box's own measured height. It is dark when the unit is ready
        // and medium otherwise.
        Box(Modifier
            .padding(end = 28.dp)
                .width(16.dp)
                .height(size.height.toDp())
                .background(colorResource(if (state.isUnitReady(unit))
                    R.color.dark_background
                else
                    R.color.medium_background))
                .align(Alignment.TopEnd))

    }
}

/**
 * Draws one chapter row: its icon at the start, a clickable column with the name, phrase count and
 * minutes, and at the end a rail segment with a status circle, all driven by LexiconState.
 */
@Composable
fun ChapterView(language: LexiconLanguage, chapter: LexiconChapter, state: LexiconState) {
    val words = language.words
    var size by remember { mutableStateOf(IntSize.Zero) }
    // The three status values are read once per composition and shared by the rail halves and the
    // circle below.
    val score = state.getChapterScore(chapter)
    val isReady = state.isChapterReady(chapter)
    val isComplete = state.isChapterComplete(chapter)
    Box(Modifier
        .fillMaxWidth()
        .background(colorResource(R.color.white))
        .onGloballyPositioned { size = it.size },
        contentAlignment = Alignment.TopStart)
    {
        // The first chapter gets no divider on top; every other chapter is separated from the row
        // above by one.
        if (!state.isFirstChapter(chapter))
            Divider(color = colorResource(R.color.divider))
        AsyncImage(chapter.iconUrl,
            chapter.icon,
            Modifier.width(64.dp)
                .align(Alignment.CenterStart)
                .padding(16.dp, 0.dp, 0.dp, 0.dp))
        // The column fills the whole row and is clickable, so a tap anywhere on it calls
        // learnChapter for this chapter.
        Column(Modifier
            .clickable { state.learnChapter(chapter) }
            .fillMaxSize()
            .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top)
        {
            Text(chapter.name,
                color = colorResource(R.color.dark_black),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start)
            {
                Image(painter = painterResource(R.drawable.phrases),
                    contentDescription = words.phrases,
                    Modifier.height(16.dp))
                // Count and label are joined with a space, so 12 gives "12 " followed by the
                // phrases label. Minutes below use the short label with no space, so 5 with a
                // short label "m" gives "5m".
                Text("${chapter.phrases} ${language.words.phrases}",
                    Modifier.padding(4.dp, 0.dp, 0.dp, 0.dp),
                    color = colorResource(R.color.light_black),
                    fontSize = 16.sp)
                Image(painter = painterResource(R.drawable.minutes),
                    contentDescription = words.minutes,
                    Modifier.height(16.dp).padding(8.dp, 0.dp, 0.dp, 0.dp))
                Text("${chapter.minutes}${language.words.minutesShort}",
                    Modifier.padding(4.dp, 0.dp, 0.dp, 0.dp),
                    color = colorResource(R.color.light_black),
                    fontSize = 16.sp)
            }
        }
        // The rail is split into two equal halves by weight: the top half reflects readiness and
        // the bottom half completion. The 40dp circle with 16dp end padding is centered 36dp from
        // the edge, the same as this 16dp rail inset by 28dp, so the rail runs through the
        // circle's center.
        Column(Modifier
            .padding(end = 28.dp)
                .width(16.dp)
                .height(size.height.toDp())
                .align(Alignment.TopEnd))
        {
            Box(Modifier
                .fillMaxSize()
                .weight(1.0f)
                .background(colorResource(
                    if (isReady) R.color.dark_background else R.color.medium_background)))
            // For the last chapter the lower half is transparent, so the rail stops at the circle
            // instead of running past the final row.
            Box(Modifier
                .fillMaxSize()
                .weight(1.0f)
                .background(
                    if (state.isLast(chapter)) Color.Transparent
                    else if (isComplete) colorResource(R.color.dark_background)
                    else colorResource(R.color.medium_background)))
        }
        // The outer 40dp disc is colored by readiness; the 32dp inner disc covers it except for a
        // 4dp ring.
        Box(contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(40.dp)
                .clip(CircleShape)
                .background(colorResource(
                    if (isReady) R.color.dark_background else R.color.medium_background))
                .align(Alignment.CenterEnd))
        {
            // The inner disc is filled dark when the chapter is complete and white otherwise,
            // which makes the ring look hollow for unfinished chapters.
            Box(contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(colorResource(
                        if (isComplete) R.color.dark_background else R.color.white)))
            {
                // A completed chapter shows a badge at a score of 100, a check at any other score
                // except -1, and nothing at -1. An incomplete chapter shows only the white disc;
                // for example, complete with score 80 draws the check.
                if (isComplete)
                    if (score == 100)
                        Image(painter = painterResource(R.drawable.badge),
                            contentDescription = words.badge)
                    else if (score != -1)
                        Image(painter = painterResource(R.drawable.check),
                            contentDescription = words.check)
            }
        }
    }
}

/**
 * Builds the screen: a modal drawer holding a menu row and OverviewDrawerSheet content, and a main
 * column with the top bar and the lazy list of units and chapters.
 */
@Composable
fun Overview(state: LexiconState) {
    // The scope is tied to this composition, so coroutines started in it are cancelled when
    // Overview leaves. It is handed to OpenDrawerAction together with the drawer state.
    val scope = rememberCoroutineScope()
    val lang = state.activeLanguage
    val words = lang.words
    val units = lang.units
    // Each unit is placed before its own chapters, so units U1(C1, C2) and U2(C3) give [U1, C1,
    // C2, U2, C3], one mixed list of units and chapters.
    val items = units.flatMap { listOf(it) + it.chapters }
    // The drawer starts closed, and its state is remembered across recompositions.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val uriHandler = LocalUriHandler.current
    // The cast throws if the current context is not an Activity, so Overview must run where
    // LocalContext is one.
    val activity = (LocalContext.current as Activity)
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(Modifier.width(240.dp)
                    .fillMaxHeight())
            {
                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.dark_background)),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(R.color.dark_background))
                            .padding(16.dp))
                    {
                        Image(painter = painterResource(R.drawable.menu),
                            contentDescription = words.menu,
                            modifier = Modifier
                                .clip(CircleShape)
                                .clickable {}
                                .height(40.dp)
                                .padding(8.dp)
                        )
                    }
                    // The drawer body comes from calling Content with OverviewDrawerSheet as
                    // receiver, built from the language's words, the activity and the URI handler.
                    with(OverviewDrawerSheet(words, activity, uriHandler)) { Content() }
                }
            }
        },
        drawerState = drawerState)
    {
        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize())
        {
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.dark_background))
                    .padding(16.dp))
            {
                // clip comes before clickable, so the touch ripple stays inside the circle.
                Image(painter = painterResource(R.drawable.menu),
                    contentDescription = words.menu,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = OpenDrawerAction(scope, drawerState))
                        .height(40.dp)
                        .padding(8.dp))
                // weight(1f) gives the name all leftover width, which pushes the alphabets and
                // language icons to the end of the bar.
                Text(lang.name,
                    modifier = Modifier.weight(1.0f),
                    color = colorResource(R.color.white),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Image(painter = painterResource(R.drawable.language),
                    contentDescription = words.alphabets,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = GoToAlphabetsAction(state))
                        .height(40.dp)
                        .padding(8.dp))
                // The language icon comes from app storage through AsyncImage. If that file is
                // missing, the language picker tap target is gone too, because the clickable
                // modifier only applies when the image is drawn.
                AsyncImage(lang.getIconUrl(),
                    lang.name,
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(onClick = LanguagePickerAction(state))
                )
            }
            // The list fills the space below the top bar, and its items are the flattened
            // units-and-chapters list built above.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.light_background)),
                content = OverviewLazyContent(items, state, lang)
            )
        }
    }
}
