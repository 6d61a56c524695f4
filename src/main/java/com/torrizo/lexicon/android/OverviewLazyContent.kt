/*
 * Fills a LazyColumn from list, composing each index through one OverviewItemContent.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.lazy.LazyListScope
import com.torrizo.lexicon.LexiconLanguage
import com.torrizo.lexicon.LexiconState

class OverviewLazyContent(val list: List<Any>, val state: LexiconState, val language: LexiconLanguage) : (LazyListScope) -> Unit {
 override fun invoke(lazyColumn: LazyListScope) {
  val content = OverviewItemContent(list, state, language)
  // No key is given, and NoItemContentType gives every row the same null content type.
  lazyColumn.items(list.size, contentType = ItemContentTypeOf(NoItemContentType, list)) {
   with(content) { Content(it) }
  }
 }
}
