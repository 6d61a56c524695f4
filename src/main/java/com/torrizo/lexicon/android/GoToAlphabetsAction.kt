/*
 * Wraps the state's goToAlphabets call as a no-argument callback.
 */
package com.torrizo.lexicon.android

import com.torrizo.lexicon.LexiconState

class GoToAlphabetsAction(val state: LexiconState) : () -> Unit {
 override fun invoke() {
  state.goToAlphabets()
 }
}
