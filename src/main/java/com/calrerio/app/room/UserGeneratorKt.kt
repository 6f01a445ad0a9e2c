package com.calrerio.app.room

// crude, simplistic list of 50 placeholder entries generated on first access
val userGenerator =
    generateSequence {
    }

/**
 * The sequence never ends, so take(50) bounds it to fifty items.
 */
val generatedUsers = userGenerator.take(50).toList()
