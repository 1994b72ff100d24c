package com.bytedance.android.annie.scheme.convert

import android.net.Uri
import android.os.Bundle
import com.bytedance.android.annie.scheme.convert.parser.HybridParamParser

/**
 * Arguments to open a page
 * @param scheme Link address
 * @param uri Uri object
 * @param bundle Bundle object
 * @param type page type
 * @param parser Parser for the uri or bundle parameters
 */
class HybridSchemeData(
    val scheme: String? = null,
    val uri: Uri? = null,
    val bundle: Bundle? = null,
    val type: HybridTypeNew = HybridTypeNew.H5,
    val parser: HybridParamParser? = null
)
