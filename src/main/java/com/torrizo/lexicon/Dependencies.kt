/*
 * Abstracts host services: preference storage, network fetches, navigation, state publishing,
 * event capture and audio playback. getString, put and audioPlay are declared to throw Throwable,
 * so callers must handle failures.
 */
package com.torrizo.lexicon

interface Dependencies {
    fun getUserPreference(): String
    fun setUserPreference(value: String)
    @Throws(Throwable::class)
    fun getString(url: String): String
    @Throws(Throwable::class)
    suspend fun put(url: String, useCache: Boolean)

    fun navigationBack()
    fun navigationPush(route: String)

    fun navigationClear(route: String)
    fun update(state: LexiconState)
    fun capture(event: String, properties: Map<String, Any> = mapOf())

    @Throws(Throwable::class)
    fun audioPlay(url: String)
}
