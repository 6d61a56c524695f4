/*
 * Loads the API state at startup, loads the active language's resources when one is set, then
 * publishes the result with loading cleared.
 */
package com.torrizo.lexicon

suspend fun loadOnStart(loading: LexiconState, current: LexiconState) {
    val api = loading.loadApi()
    val active = api.preferences.activeLanguage
    val loaded =
        if (active.isNotBlank())
            api.loadResources(active)
        else
            api

    loaded
       .copy(isLoading = false)
       .apply {
           update()
           if (active.isNotBlank() && current.sceneWidth == 0)
                clear("overview")
       }
}
