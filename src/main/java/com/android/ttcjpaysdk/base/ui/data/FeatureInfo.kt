/*
 * Carries a message and two button texts, implementing CJPayJsonBean and Serializable.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayJsonBean
import java.io.Serializable

class FeatureInfo(
    var msg: String = "",
    var button: String = "",
    var choice_button: String = ""
) : CJPayJsonBean, Serializable {
    
}
