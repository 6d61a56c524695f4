/*
 * Builds a full-screen language chooser from a LexiconState, reading its localized strings and
 * language list and sending the user's taps back to it. A header row holds a back button, which
 * calls state.back(), and a title. Below it, a white rounded card lists every language in
 * state.languages, one row per entry. Tapping a row passes that language's id to
 * state.pickLanguage. The screen keeps no state of its own and only redraws whatever the
 * LexiconState exposes.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrizo.lexicon.LexiconState

@Composable
fun LanguagePicker(state: LexiconState) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(R.color.dark_background))
        .padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Clip comes before clickable so the touch feedback stays circular, and the 8dp
            // padding sits inside the 40dp height, which leaves 24dp for the arrow itself.
            Image(painter = painterResource(R.drawable.back_white),
                contentDescription = state.strings.back,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { state.back() }
                    .height(40.dp)
                    .padding(8.dp))
            // Weight 1f gives the title all the width left after the back button.
            Text(
                state.strings.whichLanguage,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.white),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Clip comes before background, so the white fill follows the 16dp rounded corners.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .shadow(4.dp)
                .background(colorResource(R.color.white)),
        ) {
            // With an empty list no item is built, so languages[0] below is never read.
            items(state.languages) { language ->
                // Separate every entry from the one above it
                if (state.languages[0] != language) {
                    Divider()
                }

                // The whole row, padding included, is the tap target.
                Row(
                    Modifier
                        .clickable { state.pickLanguage(language.id) }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The icon is fixed at 40dp, and its content description uses the language
                    // name.
                    AsyncImage(
                        url = language.getIconUrl(),
                        contentDescription = language.name,
                        modifier = Modifier.size(40.dp),
                    )

                    // Weight 1f lets the name take the rest of the row beside the icon.
                    Text(
                        language.name,
                        modifier = Modifier.weight(1f),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
