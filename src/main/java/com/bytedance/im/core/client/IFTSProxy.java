package com.bytedance.im.core.client;

import com.bytedance.im.core.model.fts.FTSEntity;

import java.util.List;

/**
 * Host hook for full-text search: the entries a message, conversation or member is found by.
 */
public interface IFTSProxy {
    List<FTSEntity> generateFTSEntity(Object obj);

    boolean enableFTS();

    boolean enableTokenizer();
}
