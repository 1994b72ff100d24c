/*
 * Holds integer codes for Lynx failure kinds, grouped by hundreds: loading and layout in the 100s,
 * script in the 200s, resources and components in the 300s, then update, canvas, exceptions and
 * module calls, with zero for success.
 */
package com.bytedance.ies.bullet.lynx.impl

object LynxErrorCode {
    const val LYNX_ERROR_CODE_LOAD_TEMPLATE = 100
    const val LYNX_ERROR_CODE_LAYOUT = 102
    const val LYNX_ERROR_CODE_TEMPLATE_PROVIDER = 103
    const val LYNX_ERROR_CODE_RUNTIME_ENTRY = 104
    const val LYNX_ERROR_CODE_JAVASCRIPT = 201
    const val LYNX_ERROR_CODE_UPDATE = 401
    const val LYNX_ERROR_CODE_CANVAS = 501
    const val LYNX_ERROR_EXCEPTION = 601
    const val LYNX_ERROR_CODE_MODULE_NOT_EXIST = 900
    const val LYNX_ERROR_CODE_MODULE_FUNC_NOT_EXIST = 901
    const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_NUM = 902
    const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_TYPE = 903
    const val LYNX_ERROR_CODE_MODULE_FUNC_CALL_EXCEPTION = 904
    const val LYNX_ERROR_CODE_MODULE_BUSINESS_ERROR = 905
    const val LYNX_ERROR_MAIN_FLOW = 1201
    /**
     * The codes are not listed in numeric order, so check the whole list before adding one.
     */
    const val LYNX_ERROR_CODE_COMPONENT_NOT_EXIST = 302
    const val LYNX_ERROR_CODE_RESOURCE = 301
    const val LYNX_ERROR_CODE_SUCCESS = 0
}
