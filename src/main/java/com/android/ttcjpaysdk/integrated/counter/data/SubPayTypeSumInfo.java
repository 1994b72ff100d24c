package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

/** The pay channels under one pay type. */
public class SubPayTypeSumInfo implements JsonBean {
    public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
}
