package com.quatetix.xiaohe.app_doctor.annie.view

import com.bytedance.ies.bullet.ui.common.IBulletViewProvider

/**
 * The loading view's factory that the view provider hands out for every view type.
 */
class LoadingView : IBulletViewProvider.Factory
