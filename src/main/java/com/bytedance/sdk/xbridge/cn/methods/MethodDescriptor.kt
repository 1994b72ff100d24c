/*
 * Describes a bridge method by one string, which is read and written through getDescription and
 * setDescription.
 */
package com.bytedance.sdk.xbridge.cn.methods

interface MethodDescriptor {
  public abstract fun getDescription(): String
  
  public abstract fun setDescription(`value`: String)
  
  public companion object {
  }
}
