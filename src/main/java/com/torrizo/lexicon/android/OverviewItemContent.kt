/*
 * Draws one overview row by index, choosing a unit or chapter view for the item and passing along
 * the shared state.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torrizo.lexicon.LexiconChapter
import com.torrizo.lexicon.LexiconLanguage
import com.torrizo.lexicon.LexiconState
import com.torrizo.lexicon.LexiconUnit

class OverviewItemContent(val items: List<Any>, val state: LexiconState, val language: LexiconLanguage) {
 @Composable
 fun LazyItemScope.Content(index: Int) {
  // Items that are neither units nor chapters match no branch and compose nothing.
  when (val item = items[index]) {
   is LexiconUnit -> {
    UnitView(item, state)
   }

   is LexiconChapter -> {
    ChapterView(language, item, state)
   }
  }
 }
}
