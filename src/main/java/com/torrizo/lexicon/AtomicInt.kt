/*
 * Integer counter whose increments run under a coroutine Mutex, so concurrent bumps never
 * interleave.
 */
package com.torrizo.lexicon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AtomicInt(private var value: Int) {
    private val lock = Mutex()

    suspend fun bump(): Int {
        // Pre-increment returns the new value: starting from 0, the first call yields 1.
        return lock.withLock { ++value }
    }
}
