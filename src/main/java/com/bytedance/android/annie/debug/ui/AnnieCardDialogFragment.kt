/*
 * Base dialog fragment that holds an optional card for subclasses and, on each start, gives the
 * dialog window a rounded background.
 */
package com.bytedance.android.annie.debug.ui

import android.graphics.drawable.GradientDrawable
import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.R
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.common.utility.UIUtils

/**
 * @Description 通用 DialogFragment 基类
 */
open class AnnieCardDialogFragment : DialogFragment() {

    /**
     * Set by the caller before the dialog is shown; subclasses read it through getAnnieCard, and
     * it may stay null.
     */
    private var annieCard: AnnieCardView? = null

    fun setAnnieCard(card: AnnieCardView?) {
        this.annieCard = card
    }

    fun getAnnieCard(): AnnieCardView? {
        return this.annieCard
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(createBackground())
        }
    }

    fun createBackground(): GradientDrawable {
        val corner = UIUtils.dpToPxF(context, 8f)
        return GradientDrawable().apply {
            // cornerRadii takes an x and a y radius for each of the four corners, so eight equal
            // values round every corner by 8dp.
            cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
            gradientType = GradientDrawable.RECTANGLE
            setColor(context!!.resources.getColor(R.color.annie_debug_dialog_background))
        }
    }
}
