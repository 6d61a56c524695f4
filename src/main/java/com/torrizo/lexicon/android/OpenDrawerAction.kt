/*
 * Opens the drawer from a plain callback: open() suspends, so invoke launches it in scope and
 * returns at once.
 */
package com.torrizo.lexicon.android

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerAction(val scope: CoroutineScope, val drawerState: DrawerState) : () -> Unit {
 override fun invoke() {
  scope.launch {
   drawerState.open()
  }
 }
}
