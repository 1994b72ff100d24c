// Stand-in for the Douyin open SDK's agreement text with its linked parts.
package com.bytedance.sdk.open.douyin.auth.entity;

import java.util.List;

public class AgreementModel {
    public String content;
    public List<AgreementPartModel> parts;
}
