/*
 * Declares an empty class with no members in the lexicon package.
 */
package com.torrizo.lexicon

class `ApiSound$$ExternalSyntheticBackport0`
