package com.ss.android.common.applog;

/**
 * Work for the sender: something to pack from the database and upload.
 */
class EventPack {
}
