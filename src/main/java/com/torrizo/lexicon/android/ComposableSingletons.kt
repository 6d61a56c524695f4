/*
 * Stores composable lambdas as values, so each one is created once and then reused. MainActivityKt
 * chains them: content wraps surface in MyApplicationTheme, and surface fills the screen with the
 * background color and hosts navigation. AlphabetsKt passes the given state to Letters or to
 * Phonetics.
 */
package com.torrizo.lexicon.android

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torrizo.lexicon.LexiconState

internal object ComposableSingletons {
    
    internal object AlphabetsKt {
        
        val letters: @Composable (LexiconState) -> Unit = { state ->
            Letters(state)
        }
        
        val phonetics: @Composable (LexiconState) -> Unit = { state ->
            Phonetics(state)
        }
    }
    
    
    internal object MainActivityKt {
        
        val navigation: @Composable () -> Unit = {
            Navigation()
        }
        val surface: @Composable () -> Unit = {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = navigation)
        }
        val content: @Composable () -> Unit = {
            MyApplicationTheme(content = surface)
        }
    }
}
