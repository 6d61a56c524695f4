/*
 * Renders one row of a lazy list of letters, with the letter's display text and its word side by
 * side and dividers between rows. Tapping anywhere on the row asks the shared LexiconState to play
 * audio for the display text. The index supplied by the list is looked up in items, while letters
 * only decides which row counts as first.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrizo.lexicon.LexiconLetter
import com.torrizo.lexicon.LexiconState

class LettersItemContent(
    private val items: List<LexiconLetter>,
    private val letters: List<LexiconLetter>,
    private val state: LexiconState
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] must be valid for every index the list passes, so the list's item count has
        // to match items.size.
        with(items[index]) {
            // Rows are separated by a divider; none above the first letter
            if (this != letters[0]) {
                // The check compares by equality with letters[0], not by position, so any item
                // equal to the first letter also gets no divider.
                Divider(
                    color = colorResource(id = R.color.divider)
                )
            }

            Row(
                modifier = Modifier
                    .clickable { state.playAudio(display) }
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both texts take weight 1f, so each gets half the row width whatever its length.
                Text(
                    modifier = Modifier.weight(1f),
                    text = display,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    modifier = Modifier.weight(1f),
                    text = word,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
