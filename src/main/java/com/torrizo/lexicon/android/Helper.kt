/*
 * Converts between pixels and dp using the current composition's display density, so both
 * functions must be called from composable code.
 */
package com.torrizo.lexicon.android

import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun Int.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

/**
 * The result is truncated, so 3 dp at density 2.625 gives 7.875 and returns 7.
 */
@Composable
fun Int.toPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    LocalContext.current.resources.displayMetrics
).toInt()
