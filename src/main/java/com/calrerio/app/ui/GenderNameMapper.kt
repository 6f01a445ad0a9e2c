/*
 * Maps a Gender to its name, as a (Gender) -> String.
 */
package com.calrerio.app.ui

import com.calrerio.app.data.Gender

internal object GenderNameMapper: (Gender) -> String {
    override fun invoke(g: Gender): String = g.name
}
