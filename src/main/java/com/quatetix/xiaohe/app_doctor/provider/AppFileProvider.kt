/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.quatetix.xiaohe.app_doctor.provider

import androidx.core.content.FileProvider

class AppFileProvider : FileProvider()
