/*
 * Static fields hold state that the payment counter shares across screens: the checkout response,
 * host info, the trade-confirm response, insufficient-balance card ids, the combine-pay flag and
 * two stored payment-method selections. Instance fields hold flags for one counter session and a
 * bind-card voucher. The selection getters read the selection stored without a checkbox first and
 * fall back to the regular one. The bytepay pay-type info is parsed lazily from
 * `checkoutResponseBean` and cached. Clearing the checkbox-less selection through
 * `releaseSelectMethodInfoWithoutCheckbox` makes the getters fall back again.
 */
package com.android.ttcjpaysdk.integrated.counter.beans;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareData {
    /**
     * Regular selection, written by `setCJPayPaymentMethodInfo`; the getters read it only when the
     * checkbox-less selection is null or, for `getSelectMethod`, lacks a payment type.
     */
    private static PaymentMethodInfo mSelectMethodInfo;
    public static List<Activity> counterActivities = new ArrayList<>();
    public static CounterResponseBean checkoutResponseBean;
    public static CJPayHostInfo hostInfo; //宿主信息
    public static CounterTradeConfirmResponseBean tradeConfirmResponseBean = null;

    //余额不足
    public static ArrayList<String> insufficientCardIds = null;
    public static ArrayList<String> combineInsufficientCardIds = null;
    public static String insufficientTipStr = "";
    /**
     * Selection stored without a checkbox; when non-null it wins in `getSelectCardType` and
     * `getSelectTitle`, and in `getSelectMethod` when its `paymentType` is set.
     */
    private static PaymentMethodInfo mSelectMethodInfoWithoutCheckbox;
    private static boolean isCombinePay = false;

    public PaymentMethodInfo selectPaymentMethodInfo = new PaymentMethodInfo();
    public PaymentMethodInfo selectDetailMethodInfo = new PaymentMethodInfo();

    public boolean isAddBankCard = false;//是否是从银行卡设置界面进入的添加银行卡界面
    public boolean isItemOnclickEnable = true; //条目是否在支付时才可以点击
    public boolean isMethodItemOnclickEnable = true;
    public boolean isShowInsufficient = false; //是否展示过被抄单的情况
    public boolean updateDataAndView = false;

    public JSONObject bindCardVoucher = null;


    /**
     * Cache filled by the setter or by the first successful lookup in `getCJPayPayTypeItemInfo`;
     * once non-null it is returned without rescanning the checkout response.
     */
    private static PayTypeItemInfo cJPayPayTypeItemInfo;

    public static void setCJPayPayTypeItemInfo(PayTypeItemInfo paytypeInfo) {
        cJPayPayTypeItemInfo = paytypeInfo;
    }

    /**
     * Returns the cached value if present. Otherwise it scans `paytype_items` for ptcode
     * "bytepay", parses that item's info, caches it and returns it. If nothing matches, or no
     * checkout response is set, it returns a new empty object without caching, so a later call can
     * still find the item.
     */
    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        if (cJPayPayTypeItemInfo != null) {
            return cJPayPayTypeItemInfo;
        }
        if (checkoutResponseBean != null) {
            for (TypeItems items : checkoutResponseBean.data.paytype_items) {
                if("bytepay".equals(items.ptcode)) {
                    cJPayPayTypeItemInfo = CJPayJsonParser.fromJson(items.paytype_item_info, PayTypeItemInfo.class);
                    return cJPayPayTypeItemInfo;
                }
            }
        }
        return new PayTypeItemInfo();
    }

    /**
     * Each call replaces the voucher with a new object; if a put throws, the exception is only
     * printed and the partly filled object stays.
     */
    public void setBindCardVoucher(String card_add_ext, String bank_code, String cardType) {
        try {
            bindCardVoucher = new JSONObject();
            bindCardVoucher.put("card_add_ext", card_add_ext);
            bindCardVoucher.put("bank_code", bank_code);
            bindCardVoucher.put("card_type", cardType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string, not null, when no voucher was set.
     */
    public String getBindCardVoucher() {
        if (bindCardVoucher != null) {
            return bindCardVoucher.toString();
        } else {
            return "";
        }
    }

    public static boolean isIsCombinePay() {
        return isCombinePay;
    }

    public static void setIsCombinePay(boolean isCombinePay) {
        ShareData.isCombinePay = isCombinePay;
    }

    /**
     * Stores the object that CJPayJsonParser rebuilds from the argument's JSON form, not the
     * argument reference itself.
     */
    public static void setCJPayPaymentMethodInfo(PaymentMethodInfo payTypeInfo) {
        mSelectMethodInfo = CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(payTypeInfo), PaymentMethodInfo.class);
    }

    public static void setSelectMethodInfoWithoutCheckbox(PaymentMethodInfo methodInfo) {
        mSelectMethodInfoWithoutCheckbox = CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(methodInfo), PaymentMethodInfo.class);
    }

    /**
     * The checkbox-less selection is used only if its `paymentType` is non-null. For example, when
     * that selection exists but has a null type, the result comes from `mSelectMethodInfo`, and
     * null is returned if neither has a type.
     */
    public static String getSelectMethod() {
        if (mSelectMethodInfoWithoutCheckbox != null && mSelectMethodInfoWithoutCheckbox.paymentType != null) {
            return mSelectMethodInfoWithoutCheckbox.paymentType;
        } else if (mSelectMethodInfo != null && mSelectMethodInfo.paymentType != null) {
            return mSelectMethodInfo.paymentType;
        }

        return null;
    }

    /**
     * Unlike `getSelectMethod`, only the selection object is null-checked, so a non-null
     * checkbox-less selection is used even if its card type is null.
     */
    public static String getSelectCardType() {
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.card.card_type;
        } else if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.card_type;
        }
        return null;
    }

    public static String getSelectTitle() {
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.title;
        } else if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.title;
        }
        return null;
    }

    /**
     * Reads only the regular selection; the checkbox-less selection is not consulted here.
     */
    public static String getSelectCardName() {
        if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.bank_name;
        }
        return null;
    }

    public static void releaseSelectMethodInfoWithoutCheckbox() {
        mSelectMethodInfoWithoutCheckbox = null;
    }
}
