// Stand-in for the Douyin open SDK's base of ability answers, carried in intent extras.
package com.bytedance.sdk.open.aweme.ability.model;

public abstract class BaseAbilityParams extends com.bytedance.sdk.open.aweme.common.model.BaseAbilityParams {
}
