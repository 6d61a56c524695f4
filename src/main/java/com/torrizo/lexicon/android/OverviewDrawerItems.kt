/*
 * Builds the label, icon and click action for each drawer entry as extensions on ApiWords, so
 * every text comes from the loaded word set. Labels and icons are composable lambdas made by two
 * shared private helpers. The click lambdas either start an activity themselves or open a URL
 * through the Compose UriHandler.
 */
package com.torrizo.lexicon.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.torrizo.lexicon.ApiWords
import com.torrizo.lexicon.getUrl

/**
 * The four entries of OverviewDrawerSheet: share, rate, download and donate.
 */
private fun label(word: String): @Composable () -> Unit = { Text(word, color = colorResource(R.color.white)) }

/**
 * The word also serves as the image's content description.
 */
private fun icon(id: Int, word: String): @Composable () -> Unit = { Image(painterResource(id), word) }

fun ApiWords.drawerItem1Label() = label(share)
fun ApiWords.drawerItem1Icon() = icon(R.drawable.share, share)
/**
 * Sends the base address from getUrl with an empty path as plain text, inside a chooser titled
 * with the share word.
 */
fun ApiWords.drawerItem1Click(activity: Activity): () -> Unit = {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getUrl(""))
    activity.startActivity(Intent.createChooser(send, share))
}

fun ApiWords.drawerItem2Label() = label(rate)
fun ApiWords.drawerItem2Icon() = icon(R.drawable.rate, rate)
/**
 * Builds the store link from the running package name, so it follows whatever package the app is
 * installed under.
 */
fun ApiWords.drawerItem2Click(activity: Activity): () -> Unit = {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
}

fun ApiWords.drawerItem3Label() = label(download)
fun ApiWords.drawerItem3Icon() = icon(R.drawable.download, download)
/**
 * Unlike share and rate, download and donate go through the UriHandler, with their paths appended
 * to the base from getUrl.
 */
fun ApiWords.drawerItem3Click(uriHandler: UriHandler): () -> Unit = { uriHandler.openUri(getUrl("/download")) }

fun ApiWords.drawerItem4Label() = label(donate)
fun ApiWords.drawerItem4Icon() = icon(R.drawable.donate, donate)
fun ApiWords.drawerItem4Click(uriHandler: UriHandler): () -> Unit = { uriHandler.openUri(getUrl("/donate")) }
