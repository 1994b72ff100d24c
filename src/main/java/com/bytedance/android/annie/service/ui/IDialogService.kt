package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.service.AnnieService

/**
 * Dialogs of the containers, as the built-in services register it.
 */
interface IDialogService : AnnieService
