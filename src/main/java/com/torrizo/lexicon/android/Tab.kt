/*
 * Pairs a tab title and count with the composable that draws its content.
 */
package com.torrizo.lexicon.android

import androidx.compose.runtime.Composable
import com.torrizo.lexicon.LexiconState

data class Tab(
    val title: String,
    val count: Int,
    val view: @Composable (LexiconState) -> Unit
)
