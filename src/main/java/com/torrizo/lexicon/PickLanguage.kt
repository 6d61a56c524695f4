/*
 * Loads the chosen language's resources and publishes them with loading cleared. It goes to the
 * overview if no language was active before, and goes back otherwise.
 */
package com.torrizo.lexicon

suspend fun pickLanguage(loading: LexiconState, id: String, state: LexiconState) {
    loading
        .loadResources(id)
        .copy(isLoading = false)
        .update()
        .apply {
             if (state.activeLanguage.id.isBlank())
                clear("overview")
            else
                back()
        }
}
