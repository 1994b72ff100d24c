/*
 * Parses a JSON description of an API request into public fields, keeping both the raw JSON
 * containers and flat Java lists built from them. fromJson fills the string fields, turns
 * "data_fields" into name/value pairs, copies the "host" and "data_json_str" arrays into string
 * lists, and tries to parse "data" as a JSON object.
 */
package com.android.ttcjpaysdk.base.h5.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBean {
    public String api;
    public String data;
    public String dataType;
    public JSONObject dataFields;
    public JSONArray dataJsonStrArray;
    /**
     * Starts empty and stays empty when "data_fields" is missing, so callers can iterate without a
     * null check.
     */
    public ArrayList<DataField> dataFieldList = new ArrayList<>();
    public JSONObject dataJson;
    public JSONArray hostArray;
    public ArrayList<String> hostList = new ArrayList<>();
    public ArrayList<String> dataJsonStrList = new ArrayList<>();
    public String method;
    public String path;

    public static class DataField {
        public String name;
        public String value;

        public DataField(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Never returns null: a null argument yields a bean whose strings and JSON containers are null
     * and whose lists are empty.
     */
    public static ApiRequestBean fromJson(JSONObject json) {
        ApiRequestBean bean = new ApiRequestBean();
        if (json != null) {
            bean.hostArray = json.optJSONArray("host");
            bean.path = json.optString("path");
            bean.api = json.optString("api");
            bean.method = json.optString("method");
            bean.dataType = json.optString("data_type");
            bean.data = json.optString("data");
            bean.dataJsonStrArray = json.optJSONArray("data_json_str");
            bean.dataFields = json.optJSONObject("data_fields");
            // Each value goes through optString, so a nested object or a number is stored as its
            // string form; pairs follow the order that keys() yields.
            if (bean.dataFields != null) {
                Iterator<String> keys = bean.dataFields.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = bean.dataFields.optString(key);
                    bean.dataFieldList.add(new DataField(key, value));
                }
            }
            if (bean.dataJsonStrArray != null) {
                for (int i = 0; i < bean.dataJsonStrArray.length(); i++) {
                    bean.dataJsonStrList.add(bean.dataJsonStrArray.optString(i));
                }
            }
            if (bean.hostArray != null) {
                for (int i = 0; i < bean.hostArray.length(); i++) {
                    bean.hostList.add(bean.hostArray.optString(i));
                }
            }
            // A missing "data" key gives an empty string from optString, which does not parse, so
            // dataJson stays null and the exception is only printed.
            try {
                bean.dataJson = new JSONObject(bean.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
