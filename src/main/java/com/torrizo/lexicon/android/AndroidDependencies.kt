/*
 * Implements the shared Dependencies contract on Android. It downloads URLs into app-private
 * files, reads them back as text or audio, keeps one preference string, sends analytics events
 * through PostHog and changes screens through the NavHostController. put, getString and audioPlay
 * all derive the same file name from the URL, so a URL must be put before it can be read or
 * played.
 */
package com.torrizo.lexicon.android

import android.content.Context
import android.media.MediaPlayer
import androidx.navigation.NavHostController
import com.posthog.PostHog
import com.torrizo.lexicon.Dependencies
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class AndroidDependencies(val navController: NavHostController, val context: Context) : Dependencies {
    
    override suspend fun put(url: String, useCache: Boolean) {
        try {
            val file = url.replace("[^a-zA-Z0-9]+".toRegex(), "_")
            // Downloads only when no file has that name or when the caller skips the cache.
            if (file !in context.fileList() || !useCache) {
                with(URL(url).openConnection() as HttpURLConnection) {
                    try {
                        // Any other status writes nothing, so an earlier copy is left as it was.
                        if (responseCode == 200) {
                            context.openFileOutput(file, Context.MODE_PRIVATE).use { output ->
                                inputStream.use { output.write(BufferedInputStream(it).readBytes()) }
                            }
                        }
                    } finally {
                        disconnect()
                    }
                }
            }
        } catch (error: Throwable) {
            println(error)
        }
    }
    
    /**
     * openFileInput throws if the URL was never stored.
     */
    override fun getString(url: String): String {
        return context.openFileInput(url.replace("[^a-zA-Z0-9]+".toRegex(), "_")).use { it.readBytes() }.toString(Charsets.UTF_8)
    }
    
    override fun capture(event: String, properties: Map<String, Any>) {
        PostHog.capture(event, properties = properties)
    }
    
    /**
     * Returns an empty string when nothing has been saved yet.
     */
    override fun getUserPreference(): String {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("value", null) ?: ""
    }
    
    override fun setUserPreference(value: String) {
        with(context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()) {
            putString("value", value)
            apply()
        }
    }
    
    private val mp = MediaPlayer()
    
    override fun audioPlay(url: String) {
        try {
            val stream = context.openFileInput(url.replace("[^a-zA-Z0-9]+".toRegex(), "_"))
            // The one shared player is returned to idle so that a new source can be set, which
            // also stops any clip still playing.
            mp.reset()
            stream.use { mp.setDataSource(it.fd) }
            mp.prepare()
            mp.start()
        } catch (error: Throwable) {
            print(error)
        }
    }
    
    override fun navigationBack() {
        navController.popBackStack()
    }
    
    override fun navigationPush(route: String) {
        navController.navigate(route)
    }
    
    /**
     * Runs on the main dispatcher. Popping up to the start destination inclusively leaves the new
     * route as the only screen on the back stack.
     */
    override fun navigationClear(route: String) {
        CoroutineScope(Dispatchers.Main).async {
            navController.navigate(route) {
                navController.graph.startDestinationRoute?.let { screen_route ->
                    popUpTo(screen_route) {
                        inclusive = true
                    }
                }
            }
        }
    }
}
