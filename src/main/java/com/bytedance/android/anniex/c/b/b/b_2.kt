package com.bytedance.android.anniex.c.b.b

/**
 * The default container settings of an AnnieX card, handed to the card builder.
 */
class b_2
