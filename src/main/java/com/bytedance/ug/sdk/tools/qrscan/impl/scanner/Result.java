/*
 * Wraps the raw bytes and code type produced by a scan and classifies the decoded text to decide
 * where the scan should lead. getDataStr decodes the bytes, and every string check builds on it,
 * so a failed scan with null data reads as an empty string rather than null. needJump,
 * isLocalScheme, isMicroAppOrGame and isBadFlowUrl test prefixes or the host. getJumpUrl combines
 * isLocalScheme and isMicroAppOrGame with the target URL from QrScanManager. Each method from
 * getDataStr onward first asks PatchProxy and returns its result instead when the proxy reports
 * the call as supported.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 扫码结果
 */

public class Result implements Serializable, Cloneable {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Raw code content; null marks an unsuccessful scan, which both isSuccess and getDataStr rely
   * on.
   */
  private byte[] mData;
  /**
   * 二维码种类
   */
  private int mCodeType;

  public Result(byte[] data, int codeType) {
    mData = data;
    mCodeType = codeType;
  }

  /**
   * 码内容的raw数据
   */
  public byte[] getData() {
    return mData;
  }

  /**
   * 解码框架结果中的码子的种类
   */
  public int getCodeType() {
    return mCodeType;
  }

  public boolean isDouYinCode(){
    return mCodeType == 2;
  }

  public boolean isQrCode() {
    return mCodeType == 1;
  }

  public boolean isBarCode() {
    return mCodeType == 0;
  }

  /**
   * 是否成功识别
   */
  public boolean isSuccess() {
    return mData != null;
  }

  private String mDataStr;

  /**
   * 码内容字符串
   */
  public String getDataStr() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57532);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }

    if (mData == null) {
      return "";
    }

    // Decodes with the platform default charset.
    return mDataStr = new String(mData);
  }

  /**
   * @return 返回跳转到扫码结果页的url
   */
  public String getJumpUrl() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57530);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }

    String result = getDataStr();

    if (isLocalScheme()) {
      if (isMicroAppOrGame()) {
        return result + "&launch_from=qr_code";
      } else {
        return result;
      }
    }

    String base = QrScanManager.getInstance().getTargetUrl();
    if (TextUtils.isEmpty(base)) {
      base = "";
    }
    return base + Uri.encode(result) + "&disable_web_progressView=1";
  }

  /**
   * 是否是app自己的的scheme
   *
   * @return true: 自家跳转
   */
  public boolean isLocalScheme() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57531);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }

    String result = getDataStr();
    return result.startsWith("snssdk143://") || result.startsWith("sslocal://");
  }

  /**
   * @return true: 小程序，小游戏跳转
   */
  public boolean isMicroAppOrGame() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57536);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }

    String result = getDataStr();
    return result.startsWith("sslocal://microapp") ||
      result.startsWith("sslocal://microgame") ||
      result.startsWith("snssdk143://microapp") ||
      result.startsWith("snssdk143://microgame");
  }

  /**
   * @return 是否需要跳转
   */
  public boolean needJump() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57534);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }

    String result = getDataStr();

    if (TextUtils.isEmpty(result)) {
      return false;
    }

    return result.startsWith("http://") ||
      result.startsWith("https://") ||
      result.startsWith("sslocal://") ||
      result.startsWith("snssdk143://");
  }

  /**
   * 命中了坏流程链接
   */
  public boolean isBadFlowUrl() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57535);
    if (proxyResult.isSupported) {
      return (Boolean) proxyResult.result;
    }

    String result = getDataStr();

    if (TextUtils.isEmpty(result)) {
      return false;
    }

    // Plain text without a scheme parses to a null host and is not treated as a bad-flow link.
    Uri data = Uri.parse(result);
    String host = data.getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    // These are substring matches, so weixin.qq.com or any host containing qq matches.
    return host.contains("wechat") || host.contains("weixin")
      || host.contains("alipay") || host.contains("qq");
  }

  @Override
  public Object clone() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57533);
    if (proxyResult.isSupported) {
      return proxyResult.result;
    }

    try {
      Result newZxingResult = (Result) super.clone();
      // The byte array is copied so the clone shares no data with this instance; null mData makes
      // this throw and falls through to the fallback.
      newZxingResult.mData = this.mData.clone();
      return newZxingResult;
    } catch (Exception e) {
      e.printStackTrace();
    }

    // After any failure this returns an unsuccessful Result whose code type -1 matches none of the
    // type checks.
    return new Result(null, -1);
  }
}
