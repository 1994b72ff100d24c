package com.quatetix.xiaohe.app_doctor.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's Annie (Lynx/web) page container, named by AnnieManager, FlutterRouter and the in-app push.
 * The Annie renderer is out of the build, so this screen hosts no page.
 */
open class AnnieContainerActivity : AppCompatActivity()
