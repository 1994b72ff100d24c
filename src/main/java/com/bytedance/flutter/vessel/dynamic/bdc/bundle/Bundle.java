/*
 * Represents one component of a host BundleInfo, with one downloadable product per CPU ABI, and
 * tracks that component through a numeric lifecycle state. Three static factories read the same
 * JSON layout: "order", "name", "unitIds" and a "packages" object keyed by ABI. Each one then
 * picks the product for the host's preferred ABI and reports the new bundle to the host through
 * onBundleStateChange. toJson writes the same layout back so the factories can read it again,
 * while the URL and md5 getters read only the matched product. The update methods set a state,
 * call the host, then notify listeners in that order. Most methods first ask PatchProxy for a
 * substitute result and run their own body only when none is supplied.
 */
package com.bytedance.flutter.vessel.dynamic.bdc.bundle;

import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bundle {
    private static final String TAG = "vessel-" + Bundle.class.getSimpleName();
    /**
     * Passed with a per-method number to every PatchProxy.proxy call; when the returned result has
     * isSupported set, its value is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loading unit ids this bundle serves, filled from "unitIds" in input order;
     * containLoadingUnit searches it linearly, and unit 1 is handled separately as belonging to
     * the base bundle.
     */
    List<Integer> loadingUnitIds = new ArrayList<>();
    /**
     * Owning BundleInfo; it supplies the preferred ABI during parsing, the name and version for
     * generateBundleName, and it receives onBundleStateChange on every state change.
     */
    BundleInfo hostBundleInfo;
    /**
     * Read from "order" with a default of 1, written back under the same key, and used as the last
     * field of generateBundleName.
     */
    int id; // bundle id
    /**
     * The value "base" makes isBaseBundle true, which changes both which product fields are parsed
     * and how the code patch md5 getters resolve a unit.
     */
    String componentName;
    // 状态，用来初始化状态
    int state = 0;
    /**
     * Called by notifyStateChange with the current state after the host has been told of each
     * change; it is empty after parsing, so the factories notify only the host.
     */
    List<BundleStateListener> mListeners = new ArrayList<>();
    // abi -> abiProduct
    Map<String, AbiProduct> abiToProduct;
    // 当前的ABI产物
    AbiProduct matchedAbiProduct;

    /**
     * Patch md5 values for one sub-unit of a non-base bundle, keyed by the unit id string found
     * under "subUnitIds".
     */
    static class SubUnitProduct {
        public String unitId;
        public String codePatchMd5;
        public String codePatchOldMd5;
        public String codePatchNewMd5;
    }

    /**
     * One ABI's downloadable artifacts. Base bundles fill codePatchOldMd5 and codePatchNewMd5,
     * while non-base bundles fill subUnitProducts instead, so the fields for the other kind stay
     * null or empty.
     */
    public static class AbiProduct {
        public String bundleUrl;
        public String md5;
        public String abi;
        public String totalProductUrl;
        public String totalProductMd5;

        // base
        public String codePatchOldMd5;
        public String codePatchNewMd5;

        /**
         * Searched in order by getCodePatchOldMd5 and getCodePatchNewMd5, which take the first
         * entry whose unitId matches.
         */
        public List<SubUnitProduct> subUnitProducts = new ArrayList<>();
    }

    /**
     * Receives the new numeric state each time one of the update methods runs.
     */
    public interface BundleStateListener {
        public void onStateChange(int state);
    }

    /**
     * Parses server bundle JSON. It returns null when either argument is null or when no package
     * matches the host's preferred ABI. A missing "unitIds" or "packages", or a sub-unit lacking
     * one of its three md5 keys, raises JSONException. On success the host is told of the bundle
     * before it is returned.
     */
    static Bundle fromJson(JSONObject json, BundleInfo bundleInfo) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, bundleInfo}, null, changeQuickRedirect, true, 22841);
        if (result.isSupported) {
            return (Bundle) result.result;
        } else if (json != null && bundleInfo != null) {
            Bundle bundle = new Bundle();
            bundle.hostBundleInfo = bundleInfo;
            bundle.id = json.optInt("order", 1);
            bundle.componentName = json.optString("name");
            // getJSONArray throws when "unitIds" is absent, so unlike the other two factories this
            // path requires the key.
            JSONArray loadingUnitIdsJson = json.getJSONArray("unitIds");
            if (loadingUnitIdsJson != null) {
                for (int i = 0; i < loadingUnitIdsJson.length(); ++i) {
                    int unitId = loadingUnitIdsJson.getInt(i);
                    bundle.loadingUnitIds.add(unitId);
                }
            }
            JSONObject packagesJson = json.getJSONObject("packages");
            bundle.abiToProduct = new HashMap();
            Iterator jsonIter = packagesJson.keys();

            // The outer loop builds one AbiProduct per key of "packages"; when the keys run out,
            // the inner do-while finishes the parse from inside the loop and returns.
            while(true) {
                String abi;
                JSONObject productJson;
                do {
                    if (!jsonIter.hasNext()) {
                        // Only the product under exactly the host's preferred ABI is used. For
                        // example, keys "armeabi-v7a" and "arm64-v8a" with a preferred "x86" give
                        // null, the JSON is logged, and the factory returns null.
                        bundle.matchedAbiProduct = bundle.abiToProduct.get(bundleInfo.getPreferredAbi());
                        if (bundle.matchedAbiProduct == null) {
                            DynamicLogger.e(TAG, "Can't init matchedApiProduct in json:" + json);
                            return null;
                        }

                        // State is copied only when the key exists; otherwise it stays at the
                        // initial 0.
                        if (json.has("state")) {
                            bundle.state = json.getInt("state");
                        }

                        // Called before returning so the host records the parsed bundle and its
                        // state.
                        bundle.hostBundleInfo.onBundleStateChange(bundle);
                        return bundle;
                    }

                    abi = (String)jsonIter.next();
                    productJson = packagesJson.getJSONObject(abi);
                    if (productJson == null) {
                        DynamicLogger.e(TAG, "Can't find target package, current arch: " + abi);
                    }
                } while(productJson == null);

                AbiProduct product = new AbiProduct();
                product.bundleUrl = productJson.optString("url", "");
                product.md5 = productJson.optString("md5", "");
                product.abi = abi;
                // isBaseBundle reads componentName, so the name must be assigned before this loop
                // for the base/non-base choice to hold.
                if (bundle.isBaseBundle()) {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = productJson.optString("totalProductUrl", "");
                    product.codePatchOldMd5 = productJson.optString("codePatchOldMd5", "");
                    product.codePatchNewMd5 = productJson.optString("codePatchNewMd5", "");
                } else {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = productJson.optString("totalProductUrl", "");
                    // Optional. When it is absent, the product has no sub-unit entries and the
                    // patch md5 getters return "" for any unit except "1".
                    JSONObject subUnitProductsJson = productJson.optJSONObject("subUnitIds");
                    if (subUnitProductsJson != null) {
                        Iterator subUnitIdIter = subUnitProductsJson.keys();

                        // The inner do-while skips sub-unit keys whose value is not a JSON object.
                        // The check after it ends the loop once the keys are exhausted and no
                        // object remains pending, so an object under the last key is still added
                        // before the loop stops.
                        while(true) {
                            String unitId = null;
                            JSONObject subUnitProductJson = null;
                            do {
                                if (!subUnitIdIter.hasNext()) {
                                    break;
                                }

                                unitId = (String)subUnitIdIter.next();
                                subUnitProductJson = subUnitProductsJson.optJSONObject(unitId);
                            } while(subUnitProductJson == null);

                            if (!subUnitIdIter.hasNext() && subUnitProductJson == null) {
                                break;
                            }

                            SubUnitProduct subUnitProduct = new SubUnitProduct();
                            subUnitProduct.unitId = unitId;
                            // getString throws JSONException when a key is missing, which aborts
                            // the whole parse rather than skipping this sub-unit.
                            subUnitProduct.codePatchMd5 = subUnitProductJson.getString("codePatchMd5");
                            subUnitProduct.codePatchNewMd5 = subUnitProductJson.getString("codePatchNewMd5");
                            subUnitProduct.codePatchOldMd5 = subUnitProductJson.getString("codePatchOldMd5");
                            product.subUnitProducts.add(subUnitProduct);
                        }
                    }
                }

                // Keys of a JSON object are unique, so each ABI maps to exactly one product.
                bundle.abiToProduct.put(abi, product);
            }
        } else {
            return null;
        }
    }

    /**
     * Rewrites a "local_file:" URL into a path under localFilePathPrefix. For example,
     * "local_file:/sdcard/a.zip" with prefix "/data/x" gives "/data/x/a.zip". A "local_file:" URL
     * without the "/sdcard" part comes back unchanged. An empty URL stays empty, and any other URL
     * throws.
     */
    private static String handleLocalFileUrl(String url, String localFilePathPrefix) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, localFilePathPrefix}, null, changeQuickRedirect, true, 22850);
        if (result.isSupported) {
            return (String) result.result;
        } else if (url.startsWith("local_file:")) {
            // replaceFirst takes a regular expression, but this pattern has no special characters,
            // so it matches literally and only the first occurrence is replaced.
            return url.replaceFirst("local_file:/sdcard", localFilePathPrefix);
        } else if (url.isEmpty()) {
            return "";
        } else {
            throw new Exception("Local file must be start with 'local_file:'" + url);
        }
    }

    /**
     * Builds a bundle from local mock JSON, passing "url" and "totalProductUrl" through
     * handleLocalFileUrl. Unlike fromJson, a missing "unitIds" is tolerated, a name defaults to
     * "", and an unmatched ABI still returns the bundle.
     */
    static Bundle fromMockLocalInfo(JSONObject json, BundleInfo bundleInfo, String localFilePathPrefix) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, bundleInfo, localFilePathPrefix}, null, changeQuickRedirect, true, 22848);
        if (result.isSupported) {
            return (Bundle) result.result;
        } else if (json != null && bundleInfo != null) {
            Bundle bundle = new Bundle();
            bundle.hostBundleInfo = bundleInfo;
            bundle.id = json.optInt("order", 1);
            bundle.componentName = json.optString("name", "");
            JSONArray loadingUnitIdsJson = json.optJSONArray("unitIds");
            if (loadingUnitIdsJson != null) {
                for (int i = 0; i < loadingUnitIdsJson.length(); ++i) {
                    int unitId = loadingUnitIdsJson.getInt(i);
                    bundle.loadingUnitIds.add(unitId);
                }
            }
            JSONObject packagesJson = json.getJSONObject("packages");
            bundle.abiToProduct = new HashMap();
            Iterator jsonIter = packagesJson.keys();

            while(true) {
                String abi;
                JSONObject productJson;
                do {
                    if (!jsonIter.hasNext()) {
                        // With no product for the preferred ABI, the bundle is returned with state
                        // 0 and a null matchedAbiProduct, and the host is not notified; the URL
                        // and md5 getters cannot be used on it.
                        bundle.matchedAbiProduct = bundle.abiToProduct.get(bundleInfo.getPreferredAbi());
                        if (bundle.matchedAbiProduct == null) {
                            return bundle;
                        }

                        // A matched mock bundle is marked with the same state
                        // updateDownloadSucceedState sets, and any "state" key in the JSON is
                        // ignored.
                        bundle.state = 2;
                        bundle.hostBundleInfo.onBundleStateChange(bundle);
                        return bundle;
                    }

                    abi = (String)jsonIter.next();
                    productJson = packagesJson.getJSONObject(abi);
                    if (productJson == null) {
                        DynamicLogger.d(TAG, "Can't find target package, current arch: " + abi);
                    }
                } while(productJson == null);

                AbiProduct product = new AbiProduct();
                // An input URL that is neither empty nor prefixed with "local_file:" throws here,
                // which aborts the whole parse.
                product.bundleUrl = handleLocalFileUrl(productJson.optString("url", ""), localFilePathPrefix);
                product.md5 = productJson.optString("md5", "");
                product.abi = abi;
                if (bundle.isBaseBundle()) {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = handleLocalFileUrl(productJson.optString("totalProductUrl", ""), localFilePathPrefix);
                    product.codePatchOldMd5 = productJson.optString("codePatchOldMd5", "");
                    product.codePatchNewMd5 = productJson.optString("codePatchNewMd5", "");
                } else {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = handleLocalFileUrl(productJson.optString("totalProductUrl", ""), localFilePathPrefix);
                    JSONObject subUnitProductsJson = productJson.optJSONObject("subUnitIds");
                    if (subUnitProductsJson != null) {
                        Iterator subUnitIdIter = subUnitProductsJson.keys();

                        while(true) {
                            String unitId = null;
                            JSONObject subUnitProductJson = null;
                            do {
                                if (!subUnitIdIter.hasNext()) {
                                    break;
                                }

                                unitId = (String)subUnitIdIter.next();
                                subUnitProductJson = subUnitProductsJson.optJSONObject(unitId);
                            } while(subUnitProductJson == null);

                            if (!subUnitIdIter.hasNext() && subUnitProductJson == null) {
                                break;
                            }

                            SubUnitProduct subUnitProduct = new SubUnitProduct();
                            subUnitProduct.unitId = unitId;
                            subUnitProduct.codePatchMd5 = subUnitProductJson.getString("codePatchMd5");
                            subUnitProduct.codePatchNewMd5 = subUnitProductJson.getString("codePatchNewMd5");
                            subUnitProduct.codePatchOldMd5 = subUnitProductJson.getString("codePatchOldMd5");
                            product.subUnitProducts.add(subUnitProduct);
                        }
                    }
                }

                bundle.abiToProduct.put(abi, product);
            }
        } else {
            return null;
        }
    }

    /**
     * Parses a saveu response with the same layout and rules as fromJson. The difference is that
     * "unitIds" may be absent, the name defaults to "", and an unmatched ABI is logged with the
     * saveu JSON before null is returned.
     */
    static Bundle fromSaveuResponse(JSONObject json, BundleInfo bundleInfo) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, bundleInfo}, null, changeQuickRedirect, true, 22845);
        if (result.isSupported) {
            return (Bundle) result.result;
        } else if (json != null && bundleInfo != null) {
            Bundle bundle = new Bundle();
            bundle.hostBundleInfo = bundleInfo;
            bundle.id = json.optInt("order", 1);
            bundle.componentName = json.optString("name", "");
            JSONArray loadingUnitIdsJson = json.optJSONArray("unitIds");
            if (loadingUnitIdsJson != null) {
                for (int i = 0; i < loadingUnitIdsJson.length(); ++i) {
                    int unitId = loadingUnitIdsJson.getInt(i);
                    bundle.loadingUnitIds.add(unitId);
                }
            }
            JSONObject packagesJson = json.getJSONObject("packages");
            bundle.abiToProduct = new HashMap();
            Iterator jsonIter = packagesJson.keys();

            while(true) {
                String abi;
                JSONObject productJson;
                do {
                    if (!jsonIter.hasNext()) {
                        bundle.matchedAbiProduct = bundle.abiToProduct.get(bundleInfo.getPreferredAbi());
                        if (bundle.matchedAbiProduct == null) {
                            DynamicLogger.e(TAG, "Can't init matchedApiProduct in saveu:" + json);
                            return null;
                        }

                        if (json.has("state")) {
                            bundle.state = json.getInt("state");
                        }

                        bundle.hostBundleInfo.onBundleStateChange(bundle);
                        return bundle;
                    }

                    abi = (String)jsonIter.next();
                    productJson = packagesJson.getJSONObject(abi);
                    if (productJson == null) {
                        DynamicLogger.d(TAG, "Can't find target package, current arch: " + abi);
                    }
                } while(productJson == null);

                AbiProduct product = new AbiProduct();
                product.bundleUrl = productJson.optString("url", "");
                product.md5 = productJson.optString("md5", "");
                product.abi = abi;
                if (bundle.isBaseBundle()) {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = productJson.optString("totalProductUrl", "");
                    product.codePatchOldMd5 = productJson.optString("codePatchOldMd5", "");
                    product.codePatchNewMd5 = productJson.optString("codePatchNewMd5", "");
                } else {
                    product.totalProductMd5 = productJson.optString("totalProductMd5", "");
                    product.totalProductUrl = productJson.optString("totalProductUrl", "");
                    JSONObject subUnitProductsJson = productJson.optJSONObject("subUnitIds");
                    if (subUnitProductsJson != null) {
                        Iterator subUnitIdIter = subUnitProductsJson.keys();

                        while(true) {
                            String unitId = null;
                            JSONObject subUnitProductJson = null;
                            do {
                                if (!subUnitIdIter.hasNext()) {
                                    break;
                                }

                                unitId = (String)subUnitIdIter.next();
                                subUnitProductJson = subUnitProductsJson.optJSONObject(unitId);
                            } while(subUnitProductJson == null);

                            if (!subUnitIdIter.hasNext() && subUnitProductJson == null) {
                                break;
                            }

                            SubUnitProduct subUnitProduct = new SubUnitProduct();
                            subUnitProduct.unitId = unitId;
                            subUnitProduct.codePatchMd5 = subUnitProductJson.getString("codePatchMd5");
                            subUnitProduct.codePatchNewMd5 = subUnitProductJson.getString("codePatchNewMd5");
                            subUnitProduct.codePatchOldMd5 = subUnitProductJson.getString("codePatchOldMd5");
                            product.subUnitProducts.add(subUnitProduct);
                        }
                    }
                }

                bundle.abiToProduct.put(abi, product);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns "" instead of throwing when toJson fails; the exception is logged.
     */
    public String toJsonString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22860);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String jsonString = "";
            try {
                jsonString = this.toJson().toString();
            } catch (Exception e) {
                DynamicLogger.e(TAG, "toJsonString exception:", e);
            }
            return jsonString;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22854);
        // Delegates to toJsonString, so printing a bundle yields its JSON form or "" on failure.
        return result.isSupported ? (String) result.result : this.toJsonString();
    }


    /**
     * Writes the layout the factories read: "order", "unitIds", "name", a "packages" object keyed
     * by ABI, and "state". The "abi" and "unitId" fields it adds are not read back, because the
     * parsers take them from the enclosing keys.
     */
    public JSONObject toJson() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22862);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else {
            JSONObject bundleJson = new JSONObject();
            bundleJson.put("order", this.id);
            JSONArray loadingUnitIdsJson = new JSONArray();

            Iterator unitIdIter = this.loadingUnitIds.iterator();

            while (unitIdIter.hasNext()) {
                int unitId = (Integer) unitIdIter.next();
                loadingUnitIdsJson.put(unitId);
            }

            bundleJson.put("unitIds", loadingUnitIdsJson);
            bundleJson.put("name", this.componentName);
            JSONObject packagesJson = new JSONObject();
            String abi;
            AbiProduct product;
            JSONObject productJson;
            // The put of each product into packagesJson happens in the loop's update clause, after
            // the body has filled productJson.
            for (Iterator productIter = this.abiToProduct.keySet().iterator(); productIter.hasNext(); packagesJson.put(abi, productJson)) {
                abi = (String) productIter.next();
                productJson = new JSONObject();
                product = this.abiToProduct.get(abi);
                productJson.put("url", product.bundleUrl);
                productJson.put("abi", product.abi);
                productJson.put("totalProductUrl", product.totalProductUrl);
                productJson.put("md5", product.md5);
                productJson.put("totalProductMd5", product.totalProductMd5);
                // For a non-base product these md5 fields are null, and JSONObject.put with a null
                // value removes the key instead of writing it.
                productJson.put("codePatchNewMd5", product.codePatchNewMd5);
                productJson.put("codePatchOldMd5", product.codePatchOldMd5);
                JSONObject subUnitProductsJson = new JSONObject();

                SubUnitProduct subUnitProduct;
                JSONObject subUnitProductJson;
                // Each sub-unit is stored under its unitId in the update clause, matching the
                // "subUnitIds" object the parsers iterate.
                for (Iterator subUnitProductIter = product.subUnitProducts.iterator(); subUnitProductIter.hasNext(); subUnitProductsJson.put(subUnitProduct.unitId, subUnitProductJson)) {
                    subUnitProduct = (SubUnitProduct) subUnitProductIter.next();
                    subUnitProductJson = new JSONObject();
                    subUnitProductJson.put("codePatchMd5", subUnitProduct.codePatchMd5);
                    subUnitProductJson.put("unitId", subUnitProduct.unitId);
                    subUnitProductJson.put("codePatchNewMd5", subUnitProduct.codePatchNewMd5);
                    subUnitProductJson.put("codePatchOldMd5", subUnitProduct.codePatchOldMd5);
                }

                // Always written; for a base bundle it is an empty object.
                productJson.put("subUnitIds", subUnitProductsJson);
            }
            bundleJson.put("packages", packagesJson);
            // Writing the state lets fromJson and fromSaveuResponse restore it on the next parse.
            bundleJson.put("state", this.state);
            return bundleJson;
        }
    }

    /**
     * Listeners are kept in a list, so adding the same listener twice makes it notified twice.
     */
    public void addBundleStateListener(BundleStateListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 22857).isSupported) {
            this.mListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first entry equal to the listener.
     */
    public void removeBundleStateListener(BundleStateListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 22855).isSupported) {
            this.mListeners.remove(listener);
        }
    }

    public BundleInfo getBundleInfo() {
        return this.hostBundleInfo;
    }

    /**
     * This and the other matched-product getters require that the factory found a product for the
     * preferred ABI.
     */
    public String getMd5() {
        return this.matchedAbiProduct.md5;
    }

    public String getTotalProductMd5() {
        return this.matchedAbiProduct.totalProductMd5;
    }

    /**
     * Base bundles and unit "1" resolve to the product-level md5. Other units search
     * subUnitProducts and get "" when none matches. For example, a non-base bundle with sub-units
     * "2" and "3" returns the entry for "3" when asked for "3", and "" when asked for "5".
     */
    public String getCodePatchOldMd5(String unitId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, 22853);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!this.isBaseBundle() && !"1".equals(unitId)) {
            Iterator subUnitProductIter = this.matchedAbiProduct.subUnitProducts.iterator();

            SubUnitProduct subUnitProduct;
            do {
                if (!subUnitProductIter.hasNext()) {
                    return "";
                }

                subUnitProduct = (SubUnitProduct) subUnitProductIter.next();
            } while (!TextUtils.equals(subUnitProduct.unitId, unitId));

            return subUnitProduct.codePatchOldMd5;
        } else {
            return this.matchedAbiProduct.codePatchOldMd5;
        }
    }

    /**
     * Resolves units exactly as getCodePatchOldMd5 does, but returns the new-side md5; a non-base
     * bundle asked for unit "1" gets the product-level field, which parsing leaves null for
     * non-base bundles.
     */
    public String getCodePatchNewMd5(String unitId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, 22851);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!this.isBaseBundle() && !"1".equals(unitId)) {
            Iterator subUnitProductIter = this.matchedAbiProduct.subUnitProducts.iterator();

            SubUnitProduct subUnitProduct;
            do {
                if (!subUnitProductIter.hasNext()) {
                    return "";
                }

                subUnitProduct = (SubUnitProduct) subUnitProductIter.next();
            } while (!TextUtils.equals(subUnitProduct.unitId, unitId));

            return subUnitProduct.codePatchNewMd5;
        } else {
            return this.matchedAbiProduct.codePatchNewMd5;
        }
    }

    public String getComponentName() {
        return this.componentName;
    }

    /**
     * Identified solely by the component name "base", compared with TextUtils.equals so a null
     * name gives false.
     */
    public boolean isBaseBundle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22852);
        return result.isSupported ? (Boolean) result.result : TextUtils.equals(this.componentName, "base");
    }

    public int getBundleId() {
        return this.id;
    }

    /**
     * Unit 1 is owned by the base bundle regardless of loadingUnitIds. Any other id is searched in
     * the list, and because the int comparison unboxes each element, values are compared rather
     * than references. For example, ids [2, 3] give true for 3 and false for 4.
     */
    public boolean containLoadingUnit(int unitId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, 22844);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (unitId == 1) {
            return this.isBaseBundle();
        } else {
            Iterator unitIdIter = this.loadingUnitIds.iterator();

            do {
                if (!unitIdIter.hasNext()) {
                    return false;
                }
            } while ((Integer) unitIdIter.next() != unitId);

            return true;
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter what containLoadingUnit
     * and toJson see.
     */
    public List<Integer> getLoadingUnitIds() {
        return this.loadingUnitIds;
    }

    public int getState() {
        return this.state;
    }

    public String getBundleUrl() {
        return this.matchedAbiProduct.bundleUrl;
    }

    public String getTotalProductUrl() {
        return this.matchedAbiProduct.totalProductUrl;
    }

    /**
     * Returns the ABI of the matched product, which is the key the host's preferred ABI selected
     * during parsing.
     */
    public String getPreferredAbi() {
        return this.matchedAbiProduct.abi;
    }

    /**
     * Joins the host name and version, the component name, the matched ABI and the bundle id with
     * "@" and a literal "sub". For example, "app", 12, "feature", "arm64-v8a" and 3 give
     * "app@12@sub@feature@arm64-v8a@3". The %d fields need integral values.
     */
    public String generateBundleName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22858);
        return result.isSupported ? (String) result.result : String.format("%s@%d@sub@%s@%s@%d", this.hostBundleInfo.name, this.hostBundleInfo.version, this.componentName, this.getPreferredAbi(), this.id);
    }

    /**
     * Synchronized on this bundle and passes each listener the state as it is when the loop reads
     * it.
     */
    private synchronized void notifyStateChange() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22856).isSupported) {
            Iterator listenerIter = this.mListeners.iterator();
            while (listenerIter.hasNext()) {
                BundleStateListener listener = (BundleStateListener) listenerIter.next();
                listener.onStateChange(this.state);
            }

        }
    }

    /**
     * Each update method sets the state, tells the host first and then the listeners. Here the
     * value is 2, the same one mock parsing assigns.
     */
    public void updateDownloadSucceedState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22849).isSupported) {
            this.state = 2;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 4, then informs the host and listeners in the same order.
     */
    public void updateDownloadFailedState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22843).isSupported) {
            this.state = 4;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 103, then informs the host and listeners in the same order.
     */
    public void updateVerifyFailedState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22861).isSupported) {
            this.state = 103;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 102, then informs the host and listeners in the same order.
     */
    public void updateInstallFailedState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22846).isSupported) {
            this.state = 102;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 101, then informs the host and listeners in the same order.
     */
    public void updateInstallSuccessPendingState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22859).isSupported) {
            this.state = 101;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 100, then informs the host and listeners in the same order.
     */
    public void updateInstallSuccessState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22842).isSupported) {
            this.state = 100;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


    /**
     * Sets state 1, then informs the host and listeners in the same order.
     */
    public void updateBundleStateDownloading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22847).isSupported) {
            this.state = 1;
            this.hostBundleInfo.onBundleStateChange(this);
            this.notifyStateChange();
        }
    }


}
