// Stand-in for the Douyin open SDK's linked part of an agreement text.
package com.bytedance.sdk.open.douyin.auth.entity;

public class AgreementPartModel {
    public int start;
    public int end;
    public String url;
}
