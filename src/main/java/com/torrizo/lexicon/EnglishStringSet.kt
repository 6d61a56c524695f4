package com.torrizo.lexicon

/**
 * Fixed English text for StringSet labels, held in one shared object.
 */
object EnglishStringSet : StringSet {
    override val back = "Back"
    override val caption = "Your Language Learning Buddy"
    /**
     * Button labels such as this and retry are stored in upper case.
     */
    override val getStarted = "GET STARTED"
    override val loadFailed = "Failed to load resources."
    override val lexicon = "Lexicon"
    override val luthor = "Luthor"
    override val retry = "RETRY"
    override val whichLanguage = "Which language would you like to learn?"
}
