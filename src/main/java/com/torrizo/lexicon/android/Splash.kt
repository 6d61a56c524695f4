/*
 * Draws a full-screen splash with a centred logo, title and caption on a dark background. Once
 * loading has finished and no active language is set, it adds one of two actions. If languages are
 * available, a button opens the language picker. If the list is empty, it shows a red retry button
 * and a failure message. All text comes from state.strings, and clicks go back to LexiconState
 * through languagePicker() or restart(). While loading, or once a language is set, only the
 * branding shows.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrizo.lexicon.LexiconState

@Composable
fun Splash(state: LexiconState) {
    // Every visible label and the logo's content description come from this localized set, so none
    // of the text is fixed here.
    val strings = state.strings

    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.dark_background)),
        contentAlignment = Alignment.Center
    ) {
        // The outer column spaces its items 32dp apart: the logo, the title block and whichever
        // action controls follow.
        Column(
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(R.drawable.luthor_light), contentDescription = strings.luthor)
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = strings.lexicon,
                    color = colorResource(id = R.color.white),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = strings.caption,
                    color = colorResource(id = R.color.white)
                )
            }

            // The action area appears only when loading is over and activeLanguage is blank, so a
            // value of spaces alone still counts as unset.
            if (!state.isLoading && state.preferences.activeLanguage.isBlank()) {
                // An empty language list after loading counts as a failed load: for example,
                // isLoading false, activeLanguage "" and languages [] show Retry and the error
                // text.
                if (state.languages.isNotEmpty()) {
                    Button(
                        onClick = { state.languagePicker() },
                        modifier = Modifier.clip(RoundedCornerShape(15.dp)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(
                                id = R.color.accent
                            )
                        )
                    ) {
                        Text(
                            text = strings.getStarted,
                            color = colorResource(id = R.color.white)
                        )
                    }
                } else {
                    Button(
                        onClick = { state.restart() },
                        modifier = Modifier.clip(RoundedCornerShape(15.dp)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Red
                        )
                    ) {
                        Text(
                            text = strings.retry,
                            color = colorResource(id = R.color.white)
                        )
                    }
                    // The failure message sits 32dp below the Retry button in the outer column.
                    Text(
                        text = strings.loadFailed,
                        color = Color.Red
                    )
                }
            }
        }
    }
}
