/*
 * A ParamCallback with no body, relying entirely on the interface's defaults.
 */
package com.bytedance.android.annie.param

class EmptyParamCallback : ParamCallback
