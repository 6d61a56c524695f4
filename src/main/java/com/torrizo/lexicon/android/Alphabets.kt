/*
 * Draws the alphabets screen for the active language: a dark header with a back button and title,
 * a tab row, and below it the view of the selected tab. The tab row and the body share one
 * remembered index, so picking a tab changes which list the body draws. Letters are listed by
 * position, phonetics by item, and each phonetic row reacts to a tap.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrizo.lexicon.LexiconPhonetic
import com.torrizo.lexicon.LexiconState

@Composable
fun Alphabets(state: LexiconState) {
  val activeLanguage = state.activeLanguage
  val words = activeLanguage.words
  // List order fixes the indices: 0 is letters and 1 is phonetics. Each tab also carries the size
  // of its source list and the composable drawn for it.
  val tabs =
      listOf(
          Tab(words.letters, activeLanguage.letters.size, ComposableSingletons.AlphabetsKt.letters),
          Tab(words.phonetics, activeLanguage.phonetics.size, ComposableSingletons.AlphabetsKt.phonetics))
  // Starts on the letters tab. remember keeps the choice across recompositions, but it resets when
  // the screen leaves composition.
  val tabIndex = remember { mutableIntStateOf(0) }
  Scaffold(
      topBar = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
          Row(
              modifier =
                  Modifier.fillMaxWidth().background(colorResource(R.color.dark_background)).padding(16.dp),
              horizontalArrangement = Arrangement.spacedBy(16.dp),
              verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(R.drawable.back_white),
                    words.back,
                    modifier =
                        Modifier.clip(CircleShape).clickable(onClick = AlphabetsBackAction(state)).height(40.dp).padding(8.dp))
                Text(
                    words.alphabets,
                    color = colorResource(R.color.white),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold)
              }
          TabRow(
              modifier = Modifier.background(colorResource(R.color.dark_background)),
              selectedTabIndex = tabIndex.intValue,
              tabs = { AlphabetsTabsContent(tabs, tabIndex)() })
        }
      },
      content = { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize(), contentAlignment = Alignment.TopStart) {
          // Reads the same index the tab row was given, so the index must stay within 0..1 or this
          // lookup throws.
          tabs[tabIndex.intValue].view(state)
        }
      })
}
@Composable
fun Letters(state: LexiconState) {
  val letters = state.activeLanguage.letters
  LazyColumn {
    // Items are built by position, and the letters list is passed twice along with the state.
    items(letters.size) { LettersItemContent(letters, letters, state)(this, it) }
  }
}

@Composable
fun Phonetics(state: LexiconState) {
  val phonetics = state.activeLanguage.phonetics
  LazyColumn {
    items(phonetics) { phonetic -> PhoneticItem(phonetic,state) }
  }
}

/**
 * The divider check uses equality, so any phonetic equal to the first one also gets no divider.
 * The list is never empty when index 0 is read, because the only caller shown builds rows from it.
 */
@Composable
fun PhoneticItem(phonetic: LexiconPhonetic, state: LexiconState) {
  // Rows are separated by a divider; none above the first phonetic
  if (phonetic != state.activeLanguage.phonetics[0]) {
    Divider(color = colorResource(id = R.color.divider))
  }
  Row(
      modifier = Modifier.clickable(onClick = PhoneticPlayAction(state, phonetic)).fillMaxWidth().padding(16.dp),
      verticalAlignment = Alignment.CenterVertically) {
        // Both texts weigh 1f, so each takes half the row: the symbol on the left and its word on
        // the right.
        Text(modifier = Modifier.weight(1f), text = phonetic.display, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(modifier = Modifier.weight(1f), text = phonetic.word, fontSize = 16.sp, textAlign = TextAlign.Center)
      }
}
