package com.bytedance.ies.bullet.lynx.init

/**
 * 通过 LynxDevtool.registerProcessor 注册的处理器标记接口
 */
interface LynxProcessor
