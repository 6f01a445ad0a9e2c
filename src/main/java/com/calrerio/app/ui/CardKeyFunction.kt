package com.calrerio.app.ui

import com.calrerio.app.model.Card

/** No key for saved cards, so the card list is keyed by position. */
internal val CardKeyFunction: ((Card) -> Any)? = null
