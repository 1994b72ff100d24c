/*
 * Supplies a q implementation whose single callback ignores both maps.
 */
package com.bytedance.ttim.model;

import com.bytedance.im.core.model.q;

import java.util.Map;

public class EmptyReadStateListener implements q {

    @Override
    public void a(Map<String, Long> map, Map<String, Boolean> map1) {

    }
}
