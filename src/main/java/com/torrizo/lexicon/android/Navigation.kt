/*
 * Holds the app's single LexiconState and hosts the screens that render it. The state survives
 * recreation by being saved as a string and parsed back. Screens change it only through
 * AndroidDependencies.update, which replaces the held value and so triggers recomposition. After a
 * restore, dependencies must be reattached before the state can navigate or update. A dimmed
 * overlay blocks input while the state reports loading.
 */
package com.torrizo.lexicon.android

import android.content.Context
import android.util.DisplayMetrics
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torrizo.lexicon.LexiconState
import java.util.Locale

@Composable fun Navigation()
{
  val context = LocalContext.current
  val interaction = remember { MutableInteractionSource() }
  val nav = rememberNavController()

  // The Saver stores the state as a String, which the saved-instance mechanism can hold, and a
  // fresh state starts from the device's language code.
  var state by rememberSaveable(stateSaver = object: Saver<LexiconState, String>
  {
    override fun SaverScope.save(value: LexiconState) = value.encodeToString()
    override fun restore(value: String) = LexiconState.parse(value)

  }){ mutableStateOf(LexiconState.empty(Locale.getDefault().language)) }
  // remember keeps one dependencies object for the composition, so the LaunchedEffect key stays
  // stable and the effect runs once.
  val dependencies = remember { object: AndroidDependencies(nav, context)
  {
    override fun update(u: LexiconState){ state = u }

  }}

  // The state that LexiconState.parse restores after a recreation has no dependencies: hand them on.
  LaunchedEffect(dependencies) { state = state.setDependencies(dependencies) }

  val inset = 32.toPx()

  Box {

    // onStart gets the host width minus inset, the full height and the font size converted to
    // pixels, again whenever the host is positioned.
    NavHost(nav, "splash", Modifier.onGloballyPositioned {
      state.setDependencies(dependencies).onStart(it.size.width - inset, it.size.height, convert(context, LexiconState.FONT_SIZE)) }) {

      composable("splash") {

        Splash(state)
      }

      composable("language_picker") {

        LanguagePicker(state)
        // Only this route and learn route system back to state.back(); other routes keep the
        // default back behaviour.
        BackHandler{ state.back() }
      }

      composable("overview") {

        Overview(state)
      }

      composable("alphabets") {

        Alphabets(state)
      }

      composable("learn") {

        Learn(state)

        BackHandler{ state.back() }
      }
    }

    if(state.isLoading)
    {
      // A clickable with no indication and an empty handler swallows taps, so screens underneath
      // cannot be used while loading.
      Box(Modifier.background(Color.Black.copy(alpha = 0.3f)).fillMaxSize().clickable(
        interaction,
        null,
        true,
        onClick = {}
      ))
      {
        CircularProgressIndicator(Modifier.align(Alignment.Center))
        Text(state.progress, Modifier.align(Alignment.Center), colorResource(R.color.white))
      }
    }
  }
}

/**
 * Scales dp by densityDpi over the 160 dpi baseline and truncates, e.g. 16 dp at 480 dpi gives 16
 * × 3 = 48 px.
 */
fun convert(context: Context, dp: Int) = (dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
