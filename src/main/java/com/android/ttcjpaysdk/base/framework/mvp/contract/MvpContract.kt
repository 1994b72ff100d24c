/*
 * Declares an empty interface that adds no members to its implementers.
 */
package com.android.ttcjpaysdk.base.framework.mvp.contract

interface MvpContract {
}
