package com.bytedance.ies.xelement.text.emoji

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An emoji shown as an image in text; input deletes it whole.
 */
class EmojiSpan(drawable: Drawable) : ImageSpan(drawable)
