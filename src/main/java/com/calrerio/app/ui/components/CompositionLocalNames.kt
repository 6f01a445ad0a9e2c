/*
 * Aliases let the same composition locals be referred to by either spelling.
 */
package com.calrerio.app.ui.components

val LocalIsLoading = localIsLoading
val localSnackBarHostState = LocalSnackBarHostState
val LocalSnackbarHostState = LocalSnackBarHostState
