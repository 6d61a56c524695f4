/*
 * Draws one Material3 tab per entry, labelled with its title and count, and ties selection to a
 * shared MutableIntState holding the selected position. Clicking a tab writes its index into that
 * state. Every tab reads the same state for its selected flag, text colour and font weight, so on
 * the next recomposition the old tab turns medium black and normal weight while the new one turns
 * white and bold. Tabs match the state by list position, so a state of 0 selects the first entry.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.background
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

class AlphabetsTabsContent(private val tabs: List<Tab>, private val tabIndex: MutableIntState) :
    @Composable () -> Unit {

    @Composable
    override fun invoke() {
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = tabIndex.intValue == index,
                onClick = { tabIndex.intValue = index },
                modifier = Modifier.background(colorResource(id = R.color.dark_background)),
                text = {
                    Text(
                        text = "${tab.title} (${tab.count})",
                        color = colorResource(id = if (tabIndex.intValue == index) R.color.white else R.color.medium_black),
                        fontWeight = if (tabIndex.intValue == index) FontWeight.Bold else FontWeight.Normal
                    )
                }
            )
        }
    }
}
