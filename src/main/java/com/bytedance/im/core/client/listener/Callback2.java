/*
 * Generic contract delivering either a success value or an IMError.
 */
package com.bytedance.im.core.client.listener;

import com.bytedance.im.core.model.IMError;

public interface Callback2<T> {
    void onSuccess(T data);

    void onFailure(IMError commonError);
}
