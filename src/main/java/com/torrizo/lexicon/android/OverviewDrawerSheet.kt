/*
 * Builds the body of a navigation drawer from four NavigationDrawerItem entries whose label, icon
 * and click handler all come from words. The activity and uriHandler are only passed on to words'
 * click builders: activity for items 1 and 2, uriHandler for items 3 and 4. Content is an
 * extension on ColumnScope, so it must be called with a column receiver.
 */
package com.torrizo.lexicon.android

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.torrizo.lexicon.ApiWords

class OverviewDrawerSheet(val words: ApiWords, val activity: Activity, val uriHandler: UriHandler) {
 @Composable
 fun ColumnScope.Content() {
  // The inner column adds 16dp padding and keeps 8dp between entries.
  Column(
   modifier = Modifier.padding(16.dp),
   verticalArrangement = Arrangement.spacedBy(8.dp)
  ) {
   // drawerItemNClick runs while composing and its returned lambda becomes onClick. selected is
   // always false, so no entry is highlighted.
   NavigationDrawerItem(
    label = words.drawerItem1Label(),
    selected = false,
    onClick = words.drawerItem1Click(activity),
    icon = words.drawerItem1Icon()
   )
   NavigationDrawerItem(
    label = words.drawerItem2Label(),
    selected = false,
    onClick = words.drawerItem2Click(activity),
    icon = words.drawerItem2Icon()
   )
   NavigationDrawerItem(
    label = words.drawerItem3Label(),
    selected = false,
    onClick = words.drawerItem3Click(uriHandler),
    icon = words.drawerItem3Icon()
   )
   NavigationDrawerItem(
    label = words.drawerItem4Label(),
    selected = false,
    onClick = words.drawerItem4Click(uriHandler),
    icon = words.drawerItem4Icon()
   )
  }
 }
}
