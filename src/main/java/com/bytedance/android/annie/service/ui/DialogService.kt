package com.bytedance.android.annie.service.ui

/**
 * The default group's IDialogService: nothing in the build asks it for anything yet.
 */
object DialogService : IDialogService
