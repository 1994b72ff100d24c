/*
 * Parses, filters, stores and serializes per-architecture descriptors of a dynamic package. Each
 * descriptor holds version codes, a loading-unit name mapping, supported ABIs, dependencies and a
 * list of Bundle parts. Three builders create them: fromSaveuResponse for the server response,
 * fromMockLocalInfo for a local test project, and fromJson for data that toJson wrote earlier. All
 * three reject entries whose base version code differs from the host's or whose ABIs the device
 * lacks. createFakeBundleInfoForBaseVersion builds one that matches the host's base version and
 * has no parts. Parts later report state changes through onBundleStateChange, which folds them
 * into this object's state and clears cached files when a base part fails.
 */
package com.bytedance.flutter.vessel.dynamic.bdc.bundle;

import android.text.TextUtils;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.pkg.Dependency;
import com.bytedance.flutter.vessel.dynamic.util.AndroidUtils;
import com.bytedance.flutter.vessel.dynamic.util.Version;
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

public class BundleInfo implements Comparable<BundleInfo> {
    /**
     * Passed to PatchProxy.proxy at the top of every method past the plain getters; whenever the
     * returned result has isSupported set, that result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int BUNDLE_TYPE_UPDATE = 1;
    public static final int BUNDLE_TYPE_ROLLBACK = 2;

    public static final int BUNDLE_INSTALL_POLICY_SILENT = 1;
    public static final int BUNDLE_INSTALL_POLICY_HINT = 2;

    public static final String BASE_BUNDLE_NAME = "base";
    /**
     * Part id that getBaseBundle looks up; it is matched against Bundle.getBundleId(), not against
     * loading unit ids in loadingUnitsMapping.
     */
    public static final int BASE_BUNDLE_UNIT_ID = 1;

    /**
     * Set only by createFakeBundleInfoForBaseVersion; server entries take the "id" field (default
     * 0) and test entries take their array index, so -1 marks the fake host entry.
     */
    public static final int FAKE_BUNDLE_INFO_ID = -1;
    /**
     * Resolves to "vessel-BundleInfo" for every log line written here.
     */
    private static final String TAG = "vessel-" + BundleInfo.class.getSimpleName();

    String packageName;           // Package name for bundles
    int id;                       // Bundle package id
    int version;                  // Bundle current version
    String name;                  // Bundle name
    boolean isWifiOnly;           // True if bundle can only be downloaded under wifi
    boolean isOffline;            // True if bundle is unavailable for the moment
    /**
     * Chooses which host base code Version.getBaseVersionCode returns for the checks below; when
     * false, the server and fromJson builders also require Version.canUseCustomVersionCode() to be
     * true.
     */
    boolean isStandardVersionCode;
    private boolean isLocalTest = false; // Test mode: bundles come from a local project, not from the server
    /**
     * Every parser accepts an entry only when this equals the host's Version.getBaseVersionCode
     * for the same standard flag, so all kept entries share the host's base.
     */
    int baseVersionCode;
    /**
     * Must be at least the host base code; equal to baseVersionCode marks the original bundle, and
     * it is the first sort key in compareTo.
     */
    int targetVersionCode;

    String preferredAbi; // First abi of the current device that this bundle supports
    List<Dependency> dependencies; // Version requirements of dependencies
    Map<String, List<Integer>> loadingUnitsMapping; // Map loading unit name and ids
    /**
     * Parts built by the Bundle factories with this object as parent; no entry returned by the
     * parsers has an empty list, because those entries are skipped.
     */
    List<Bundle> bundles;
    int installPolicy = BUNDLE_INSTALL_POLICY_SILENT; // Default value is silent
    /**
     * Starts at 0, may be read from the "state" key, is forced to 100 for an original bundle and
     * to 3 for test entries, and is then updated by onBundleStateChange.
     */
    int state = 0; // This bundle state in current app run
    /**
     * ABI names this entry ships; the server and mock formats give them as the keys of an "arch"
     * object, while toJson and fromJson use a plain array.
     */
    List<String> archs;

    /**
     * Taken from the last parsed part whose isBaseBundle() is true and stays 0 when no part is a
     * base; clearBundleCacheIfExist deletes files under this id.
     */
    int baseBundleId; // Reference to base bundle id

    public int getInstallPolicy() {
        return installPolicy;
    }

    public boolean getIsLocalTestBundleInfo() {
        return isLocalTest;
    }

    public int getBaseVersionCode() {
        return baseVersionCode;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public boolean isOfficialVersionCode() {
        return isStandardVersionCode;
    }

    public int getVersion() {
        return version;
    }

    public int getId() {
        return id;
    }

    public int getBaseBundleId() {
        return baseBundleId;
    }

    public List<Bundle> getBundles() {
        return bundles;
    }

    public int getState() {
        // An original bundle always reports 100 here, whatever the stored state says, so a later
        // onBundleStateChange does not alter what callers see for it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22867);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        if (isOriginalBundle()) {
            return 100;
        }
        return state;
    }

    public void markOffline() {
        this.isOffline = true;
    }

    public String getPreferredAbi() {
        return preferredAbi;
    }

    public String getName() {
        return name;
    }

    public boolean getIsWifiOnly() {
        return isWifiOnly;
    }

    public boolean getIsOffline() {
        return isOffline;
    }

    /**
     * Returns the list held in the map itself, so callers that change it change the mapping; an
     * unknown name yields a new empty list rather than null.
     */
    public List<Integer> getLoadingUnitIdsByName(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 22866);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        }
        if (loadingUnitsMapping.containsKey(name)) {
            return loadingUnitsMapping.get(name);
        }
        return new ArrayList<>();

    }

    public boolean isOriginalBundle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22863);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        // Example: with host base code 10, base 10 and target 10 give true; base 10 and target 12
        // give false because the entry moves the host to a newer code.
        return (this.baseVersionCode == this.targetVersionCode)
                && this.baseVersionCode == Version.getBaseVersionCode(this.isStandardVersionCode);
    }

    public static BundleInfo createFakeBundleInfoForBaseVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 22868);
        if (proxyResult.isSupported) {
            return (BundleInfo)proxyResult.result;
        }
        // Fills every collection with an empty list or map so that toJson, the lookups and the
        // converters work on the fake entry without null checks.
        BundleInfo bundleInfo = new BundleInfo();
        bundleInfo.id = FAKE_BUNDLE_INFO_ID;
        bundleInfo.packageName = VesselDynamic.getContext().getPackageName();
        bundleInfo.name = "Fake_Host_BundleInfo";
        bundleInfo.isWifiOnly = false;
        bundleInfo.isOffline = false;
        bundleInfo.version = 0;
        // The flag follows whether the host can use custom version codes, and both version codes
        // equal the host base, so isOriginalBundle() is true for this entry.
        bundleInfo.isStandardVersionCode = !Version.canUseCustomVersionCode();
        bundleInfo.baseVersionCode = Version.getBaseVersionCode(bundleInfo.isStandardVersionCode);
        bundleInfo.targetVersionCode = Version.getBaseVersionCode(bundleInfo.isStandardVersionCode);
        bundleInfo.bundles = new ArrayList<>();
        bundleInfo.state = 100;
        bundleInfo.dependencies = new ArrayList<>();
        bundleInfo.loadingUnitsMapping = new HashMap<>();
        bundleInfo.archs = new ArrayList<>();
        // Uses the first ABI from AndroidUtils.getABIs() as both the only listed arch and the
        // preferred one.
        bundleInfo.archs.add(AndroidUtils.getABIs()[0]);
        bundleInfo.preferredAbi = AndroidUtils.getABIs()[0];
        return bundleInfo;
    }

    /**
     * Builds one BundleInfo per element of archs, copying the shared fields from generalInfo into
     * each, so several entries can have the same id and name but differ in version codes and ABIs.
     * An element that fails a check is skipped with continue. Any exception, for example a missing
     * "version", "bundles" or "minVersion", ends the whole parse, and the method then returns null
     * and discards the entries collected so far.
     */
    public static List<BundleInfo> fromSaveuResponse(JSONObject generalInfo, JSONArray archs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{generalInfo, archs}, null, changeQuickRedirect, true, 22872);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        }
        try {
            // Null or empty inputs give null, not an empty list; an input whose every element is
            // skipped gives an empty list.
            if (generalInfo == null || archs == null|| archs.length() == 0) {
                return null;
            }
            List<BundleInfo> bundleInfoList = new ArrayList<>();
            for (int i = 0; i < archs.length(); i++) {
                JSONObject archInfo = archs.getJSONObject(i);
                BundleInfo bundleInfo = new BundleInfo();
                bundleInfo.id = generalInfo.optInt("id", 0);
                bundleInfo.packageName = generalInfo.optString("packageName", "");
                bundleInfo.name = generalInfo.optString("name", "");
                bundleInfo.isWifiOnly = generalInfo.optBoolean("wifionly", false);
                bundleInfo.isOffline = generalInfo.optBoolean("offline", false);
                // getInt throws when "version" is absent, unlike the opt reads above that fall
                // back to defaults.
                bundleInfo.version = generalInfo.getInt("version");
                bundleInfo.baseVersionCode = archInfo.getInt("baseVersionCode");
                bundleInfo.targetVersionCode = archInfo.getInt("targetVersionCode");
                bundleInfo.isStandardVersionCode = archInfo.optBoolean("isStandardVersionCode", true);

                // An entry built for custom version codes is only kept on a host that allows them.
                if (!bundleInfo.isStandardVersionCode && !Version.canUseCustomVersionCode()) {
                    DynamicLogger.d(TAG, "This bundle is custom version but the host app is standard version");
                    continue;
                }

                // Example with host base code 10: base 10 and target 12 pass; base 9 fails the
                // first test; base 10 and target 8 fails the second.
                if (bundleInfo.baseVersionCode != Version.getBaseVersionCode(bundleInfo.isStandardVersionCode) ||
                        bundleInfo.targetVersionCode < Version.getBaseVersionCode(bundleInfo.isStandardVersionCode)) {
                    DynamicLogger.d(TAG, "This bundle's version not match");
                    continue;
                }

                // A key whose value is not an array of ints throws and aborts the whole parse
                // through the outer catch.
                bundleInfo.loadingUnitsMapping = new HashMap<>();
                if (archInfo.has("mapping")) {
                    JSONObject loadingUnitsMapping = archInfo.getJSONObject("mapping");
                    Iterator<String> keys = loadingUnitsMapping.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundleInfo.loadingUnitsMapping.put(key, new ArrayList<Integer>());
                        JSONArray units = loadingUnitsMapping.getJSONArray(key);
                        for (int j = 0; j < units.length(); j++) {
                            bundleInfo.loadingUnitsMapping.get(key).add(units.getInt(j));
                        }
                    }
                }

                // Only the keys of the "arch" object are used, in the order its iterator returns
                // them; an entry without "arch" or with an empty one is skipped.
                bundleInfo.archs = new ArrayList<>();
                if (archInfo.has("arch")) {
                    JSONObject archPart = archInfo.getJSONObject("arch");
                    Iterator<String> iterator = archPart.keys();
                    while (iterator.hasNext()) {
                        bundleInfo.archs.add(iterator.next());
                    }
                    if (bundleInfo.archs.size() == 0) {
                        continue;
                    }
                    // Device ABIs are tried in the order getABIs() returns them, and the first one
                    // the entry ships wins. Example: device [arm64-v8a, armeabi-v7a] with archs
                    // {armeabi-v7a} gives armeabi-v7a.
                    for (String abi : AndroidUtils.getABIs()) {
                        if (bundleInfo.archs.contains(abi)) {
                            bundleInfo.preferredAbi = abi;
                            break;
                        }
                    }
                    // preferredAbi is still null here when no device ABI matched, because each
                    // entry is a new object.
                    if (TextUtils.isEmpty(bundleInfo.preferredAbi)) {
                        DynamicLogger.d(TAG, "This bundle don't support all abis in current device");
                        continue;
                    }
                } else {
                    continue;
                }

                // A part that Bundle.fromSaveuResponse returns as null is logged and left out,
                // while the rest of the entry is still kept.
                bundleInfo.bundles = new ArrayList<>();
                JSONArray bundles = archInfo.getJSONArray("bundles");
                for (int j = 0; j < bundles.length(); j++) {
                    Bundle configBundle = Bundle.fromSaveuResponse(bundles.getJSONObject(j), bundleInfo);
                    if (configBundle != null) {
                        bundleInfo.bundles.add(configBundle);
                        // When several parts report isBaseBundle(), the last one decides
                        // baseBundleId.
                        if (configBundle.isBaseBundle()) {
                            bundleInfo.baseBundleId = configBundle.getBundleId();
                        }
                    } else {
                        DynamicLogger.e(TAG, "Bundle parsed and get null");
                    }
                }

                // An entry with no usable part is dropped before its dependencies are read.
                if (bundleInfo.bundles.size() == 0) {
                    continue;
                }

                // Dependencies come from generalInfo, so each arch entry parses its own copy of
                // the same set; an absent "dependencies" object leaves the list empty.
                bundleInfo.dependencies = new ArrayList<>();
                JSONObject dependencies = generalInfo.optJSONObject("dependencies");
                if (dependencies != null) {
                    Iterator<String> keys = dependencies.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Dependency dependency = new Dependency();
                        dependency.name = key;
                        JSONObject versionDepInfo = dependencies.getJSONObject(key);
                        if (versionDepInfo != null) {
                            String minVersion = versionDepInfo.getString("minVersion");
                            if (!TextUtils.isEmpty(minVersion)) {
                                // A version string that Version.parse rejects is printed and
                                // leaves that bound unset, while the dependency is still added.
                                try {
                                    dependency.minVersion = Version.parse(minVersion);
                                } catch (Version.InvalidDartVersionException e) {
                                    e.printStackTrace();
                                }
                            }
                            String maxVersion = versionDepInfo.getString("maxVersion");
                            if (!TextUtils.isEmpty(maxVersion)) {
                                try {
                                    dependency.maxVersion = Version.parse(maxVersion);
                                } catch (Version.InvalidDartVersionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        bundleInfo.dependencies.add(dependency);
                    }
                }

                // The server state is applied first, so the original-bundle check below can
                // override it.
                if (generalInfo.has("state")) {
                    bundleInfo.state = generalInfo.getInt("state");
                }
                // Keeps the stored state in line with getState(), which reports 100 for original
                // bundles anyway.
                if (bundleInfo.isOriginalBundle()) {
                    bundleInfo.state = 100;
                }

                bundleInfoList.add(bundleInfo);
            }
            return bundleInfoList;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "fromJson exception", e);
        }
        return null;
    }

    /**
     * Builds test entries from a local array in the same shape as the server arch elements,
     * passing mockFlutterProjectPath to each part. Each entry is marked isLocalTest, its name,
     * package, Wi-Fi flag and version are fixed, and its state is set to 3. Failures are skipped
     * with continue, and any exception gives null for the whole list.
     */
    public static List<BundleInfo> fromMockLocalInfo(JSONArray mockBundleInfo, String mockFlutterProjectPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mockBundleInfo, mockFlutterProjectPath}, null, changeQuickRedirect, true, 22869);
        if (proxyResult.isSupported) {
            return (List)proxyResult.result;
        }
        if (mockBundleInfo == null) {
            return null;
        }
        try {
            List<BundleInfo> bundleInfoList = new ArrayList<>();
            for (int i = 0; i < mockBundleInfo.length(); i++) {
                JSONObject archInfo = mockBundleInfo.getJSONObject(i);
                BundleInfo bundleInfo = new BundleInfo();
                // The id is the array index, so skipped elements leave gaps in the ids of the
                // entries that remain.
                bundleInfo.id = i;
                bundleInfo.isLocalTest = true;
                bundleInfo.packageName = VesselDynamic.getContext().getPackageName();
                bundleInfo.name = "local_test";
                bundleInfo.isWifiOnly = true;
                bundleInfo.isOffline = false;
                bundleInfo.version = 1;
                bundleInfo.baseVersionCode = archInfo.getInt("baseVersionCode");
                bundleInfo.targetVersionCode = archInfo.getInt("targetVersionCode");
                bundleInfo.isStandardVersionCode = archInfo.optBoolean("isStandardVersionCode", true);

                // Unlike the server path, a custom-version entry is not checked against
                // Version.canUseCustomVersionCode() here; only the base and target codes are
                // compared.
                if (bundleInfo.baseVersionCode != Version.getBaseVersionCode(bundleInfo.isStandardVersionCode) ||
                        bundleInfo.targetVersionCode < Version.getBaseVersionCode(bundleInfo.isStandardVersionCode)) {
                    DynamicLogger.d(TAG, "Test mode: WARNING !!! This bundle's version not match");
                    continue;
                }

                bundleInfo.loadingUnitsMapping = new HashMap<>();
                if (archInfo.has("mapping")) {
                    JSONObject loadingUnitsMapping = archInfo.getJSONObject("mapping");
                    Iterator<String> keys = loadingUnitsMapping.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        bundleInfo.loadingUnitsMapping.put(key, new ArrayList<Integer>());
                        JSONArray units = loadingUnitsMapping.getJSONArray(key);
                        for (int j = 0; j < units.length(); j++) {
                            bundleInfo.loadingUnitsMapping.get(key).add(units.getInt(j));
                        }
                    }
                }

                bundleInfo.archs = new ArrayList<>();
                if (archInfo.has("arch")) {
                    JSONObject archPart = archInfo.getJSONObject("arch");
                    Iterator<String> iterator = archPart.keys();
                    while (iterator.hasNext()) {
                        bundleInfo.archs.add(iterator.next());
                    }
                    if (bundleInfo.archs.size() == 0) {
                        continue;
                    }
                    for (String abi : AndroidUtils.getABIs()) {
                        if (bundleInfo.archs.contains(abi)) {
                            bundleInfo.preferredAbi = abi;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(bundleInfo.preferredAbi)) {
                        DynamicLogger.d(TAG, "This bundle don't support all abis in current device");
                        continue;
                    }
                } else {
                    continue;
                }

                bundleInfo.bundles = new ArrayList<>();
                JSONArray bundles = archInfo.getJSONArray("bundles");
                for (int j = 0; j < bundles.length(); j++) {
                    Bundle configBundle = Bundle.fromMockLocalInfo(bundles.getJSONObject(j), bundleInfo, mockFlutterProjectPath);
                    if (configBundle != null) {
                        bundleInfo.bundles.add(configBundle);
                        if (configBundle.isBaseBundle()) {
                            bundleInfo.baseBundleId = configBundle.getBundleId();
                        }
                    } else {
                        DynamicLogger.e(TAG, "Bundle parsed and get null");
                    }
                }

                if (bundleInfo.bundles.size() == 0) {
                    continue;
                }

                // Test entries are not checked with isOriginalBundle(), so one whose target equals
                // the base still stores 3.
                bundleInfo.state = 3;
                // dependencies is never set on test entries and stays null; convertDependencies
                // and toJson handle that by writing an empty object.
                bundleInfoList.add(bundleInfo);
            }

            return bundleInfoList;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "fromJson exception", e);
        }
        return null;
    }

    /**
     * Writes the layout that fromJson reads back: the Wi-Fi and offline flags use the keys
     * "isWifiOnly" and "isOffline" rather than the server keys, "arch" becomes an array, and the
     * parts come from each Bundle.toJson().
     */
    public JSONObject toJson() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22880);
        if (proxyResult.isSupported) {
            return (JSONObject)proxyResult.result;
        }
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("version", version);
        json.put("id", id);
        json.put("isWifiOnly", isWifiOnly);
        json.put("isOffline", isOffline);
        json.put("baseVersionCode", baseVersionCode);
        json.put("targetVersionCode", targetVersionCode);
        json.put("isStandardVersionCode", isStandardVersionCode);
        // The map is wrapped in a JSONObject, so each unit list is written as a JSON array that
        // fromJson reads with getJSONArray.
        json.put("mapping", loadingUnitsMapping != null ? new JSONObject(loadingUnitsMapping) : new HashMap<>());
        json.put("packageName", packageName);
        // The stored state is written, not getState(), so an original bundle writes whatever its
        // field holds.
        json.put("state", state);
        json.put("dependencies", convertDependencies());
        json.put("bundles", convertBundles());
        json.put("arch", convertArch());
        return json;
    }

    /**
     * Rebuilds one entry from the toJson layout and returns null when a check fails or any read
     * throws. Unlike the server path, "mapping", "arch", "bundles" and "isStandardVersionCode" are
     * all required here, so a stored entry missing one is lost.
     */
    public static BundleInfo fromJson(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 22879);
        if (proxyResult.isSupported) {
            return (BundleInfo)proxyResult.result;
        }
        if (json == null) {
            return null;
        }

        try {
            BundleInfo bundleInfo = new BundleInfo();
            bundleInfo.id = json.optInt("id", 0);
            bundleInfo.packageName = json.optString("packageName", "");
            bundleInfo.name = json.optString("name", "");
            bundleInfo.isWifiOnly = json.optBoolean("isWifiOnly", false);
            bundleInfo.isOffline = json.optBoolean("isOffline", false);
            bundleInfo.version = json.getInt("version");
            bundleInfo.baseVersionCode = json.getInt("baseVersionCode");
            bundleInfo.targetVersionCode = json.getInt("targetVersionCode");
            bundleInfo.isStandardVersionCode = json.getBoolean("isStandardVersionCode");

            // A stored custom-version entry becomes unusable if the host can no longer use custom
            // version codes, and it is rejected.
            if (!bundleInfo.isStandardVersionCode && !Version.canUseCustomVersionCode()) {
                DynamicLogger.d(TAG, "This bundle is custom version but the host app is standard version");
                return null;
            }

            // A stored entry from an older host base code, for example base 9 after the host moves
            // to 10, is rejected here.
            if (bundleInfo.baseVersionCode != Version.getBaseVersionCode(bundleInfo.isStandardVersionCode) ||
                    bundleInfo.targetVersionCode < Version.getBaseVersionCode(bundleInfo.isStandardVersionCode)) {
                DynamicLogger.d(TAG, "This bundle's version not match");
                return null;
            }

            bundleInfo.loadingUnitsMapping = new HashMap<>();
            JSONObject loadingUnitsMapping = json.getJSONObject("mapping");
            Iterator<String> keys = loadingUnitsMapping.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<Integer> units = new ArrayList<>();
                JSONArray jsonUnits = loadingUnitsMapping.getJSONArray(key);
                for (int i = 0; i < jsonUnits.length(); i++) {
                    units.add(jsonUnits.getInt(i));
                }
                bundleInfo.loadingUnitsMapping.put(key, units);
            }

            bundleInfo.archs = new ArrayList<>();
            JSONArray archs = json.getJSONArray("arch");
            for (int i = 0; i < archs.length(); i++) {
                bundleInfo.archs.add(archs.getString(i));
            }

            // The ABI is chosen again from the current device list, so the stored arch array alone
            // decides whether the entry survives on this device.
            for (String arch : AndroidUtils.getABIs()) {
                if (bundleInfo.archs.contains(arch)) {
                    bundleInfo.preferredAbi = arch;
                    break;
                }
            }
            if (TextUtils.isEmpty(bundleInfo.preferredAbi)) {
                DynamicLogger.d(TAG, "This bundle don't support all abis in current device");
                return null;
            }

            bundleInfo.bundles = new ArrayList<>();
            JSONArray bundles = json.getJSONArray("bundles");
            for (int i = 0; i < bundles.length(); i++) {
                Bundle configBundle = Bundle.fromJson(bundles.getJSONObject(i), bundleInfo);
                if (configBundle != null) {
                    bundleInfo.bundles.add(configBundle);
                    if (configBundle.isBaseBundle()) {
                        bundleInfo.baseBundleId = configBundle.getBundleId();
                    }
                } else {
                    DynamicLogger.e(TAG, "Bundle parsed and get null");
                }
            }

            // Unlike the server path, a single entry with no usable part makes this method return
            // null.
            if (bundleInfo.bundles.size() == 0) {
                return null;
            }

            bundleInfo.dependencies = new ArrayList<>();
            JSONObject dependencies = json.optJSONObject("dependencies");
            if (dependencies != null) {
                Iterator<String> dependencyNames = dependencies.keys();
                while (dependencyNames.hasNext()) {
                    String dependencyName = dependencyNames.next();
                    Dependency dependency = new Dependency();
                    dependency.name = dependencyName;
                    JSONObject versionDepInfo = dependencies.getJSONObject(dependencyName);
                    if (versionDepInfo != null) {
                        // getString throws when "minVersion" or "maxVersion" is missing from a
                        // dependency, and the outer catch then turns the whole entry into null.
                        String minVersion = versionDepInfo.getString("minVersion");
                        if (!TextUtils.isEmpty(minVersion)) {
                            try {
                                dependency.minVersion = Version.parse(minVersion);
                            } catch (Version.InvalidDartVersionException e) {
                                e.printStackTrace();
                            }
                        }
                        String maxVersion = versionDepInfo.getString("maxVersion");
                        if (!TextUtils.isEmpty(maxVersion)) {
                            try {
                                dependency.maxVersion = Version.parse(maxVersion);
                            } catch (Version.InvalidDartVersionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    bundleInfo.dependencies.add(dependency);
                }
            }

            if (json.has("state")) {
                bundleInfo.state = json.getInt("state");
            }

            // An original bundle stores 100 regardless of the saved state.
            if (bundleInfo.isOriginalBundle()) {
                bundleInfo.state = 100;
            }

            return bundleInfo;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "fromJson exception", e);
        }
        return null;
    }

    /**
     * Linear search by part id in list order, so with duplicate ids the first match wins; a
     * missing or null part list gives null.
     */
    public Bundle getBundleByPartId(int partId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{partId}, this, changeQuickRedirect, false, 22881);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        if (bundles == null) {
            return null;
        }
        for (Bundle subPart : bundles) {
            if (subPart.getBundleId() == partId) {
                return subPart;
            }
        }
        return null;
    }

    /**
     * Returns the first part whose containLoadingUnit accepts the unit id, in list order; null
     * when no part has it.
     */
    public Bundle getBundleByUnitId(int unitId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, 22870);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        if (bundles == null) {
            return null;
        }
        for (Bundle subPart : bundles) {
            if (subPart.containLoadingUnit(unitId)) {
                return subPart;
            }
        }
        return null;
    }

    public Bundle getBaseBundle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22874);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        // Looks up the fixed part id 1 and does not use baseBundleId, so it returns null when the
        // base part carries another id.
        return getBundleByPartId(BASE_BUNDLE_UNIT_ID);
    }

    private JSONObject convertDependencies() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22878);
        if (proxyResult.isSupported) {
            return (JSONObject)proxyResult.result;
        }
        JSONObject object = new JSONObject();
        if (dependencies != null && dependencies.size() > 0) {
            for (Dependency dependency : dependencies) {
                // Dependency.toJson() is expected to return an object keyed by the dependency's
                // own name; only that inner value is copied, so names repeated in the list
                // overwrite earlier ones.
                object.put(dependency.name, dependency.toJson().get(dependency.name));
            }
        }
        return object;
    }

    private JSONArray convertBundles() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22875);
        if (proxyResult.isSupported) {
            return (JSONArray)proxyResult.result;
        }
        JSONArray array = new JSONArray();
        if (bundles != null && bundles.size() > 0) {
            for (Bundle bundle : bundles) {
                // Each part serializes itself, and the result keeps list order so fromJson
                // rebuilds the parts in the same order.
                array.put(bundle.toJson());
            }
        }
        return array;
    }

    private JSONArray convertArch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22873);
        if (proxyResult.isSupported) {
            return (JSONArray)proxyResult.result;
        }
        JSONArray array = new JSONArray();
        // A null or empty arch list gives an empty array, which fromJson later rejects because no
        // device ABI can match it.
        if (archs != null && archs.size() > 0) {
            for (String arch : archs) {
                array.put(arch);
            }
        }
        return array;
    }

    /**
     * Folds a part's new state into this object. States 1, 2, 100 and 101 only matter when they
     * come from the base part, and state 2 is stored here as 3 unless the current state is already
     * 2. States 102 and 103 set this object's state whichever part reports them, but only a base
     * part also triggers clearBundleCacheIfExist. Other values are ignored.
     */
    public void onBundleStateChange(Bundle changedBundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{changedBundle}, this, changeQuickRedirect, false, 22877);
        if (proxyResult.isSupported) {
            return;
        }
        switch (changedBundle.state) {
            case 1:
                // A non-base part in state 1 leaves this object's state unchanged.
                if (this.state != 1 && changedBundle.isBaseBundle()) {
                   this.state = 1;
                }
                break;
            case 2:
                // Base bundle in state 2 moves this bundle info to state 3
                if (this.state != 2 && changedBundle.isBaseBundle()) {
                    this.state = 3;
                }
                break;
            case 100:
                // Only the base bundle decides the state of this bundle info
                if (changedBundle.isBaseBundle()) {
                    this.state = 100;
                }
                break;
            case 101:
                if (changedBundle.isBaseBundle()) {
                    this.state = 101;
                }
                break;
            case 102:
                // Install failed: clear cached files of the base bundle
                if (changedBundle.isBaseBundle()) {
                    clearBundleCacheIfExist();
                } else {
                    DynamicLogger.e(TAG, "Sub bundle install failed");
                }
                // Set after the cache clear, so a failure in one sub part also marks the whole
                // entry with 102.
                this.state = 102;
                break;
            case 103:
                // Verify failed: clear cached files of the base bundle
                if (changedBundle.isBaseBundle()) {
                    clearBundleCacheIfExist();
                } else {
                    DynamicLogger.e(TAG, "Sub bundle verify failed");
                }
                this.state = 103;
                break;
            default:break;
        }
    }

    /**
     * Deletes the base part's files from both the downloader and the installer, in that order,
     * using baseBundleId, which is 0 when no part was a base.
     */
    private void clearBundleCacheIfExist() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22871);
        if (proxyResult.isSupported) {
            return;
        }
        VesselDynamic.getBundleManager().getDownloader().deleteBundle(this, baseBundleId);
        VesselDynamic.getBundleManager().getInstaller().deleteBundle(this, baseBundleId);
    }

    /**
     * Example: name "foo", version 3 and id 7 give "bundle@foo@3@7"; a null name is formatted as
     * "null".
     */
    public String generateBundleInfoName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22864);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        // bundle@{bundleName}@{version}@{id}
        return String.format("bundle@%s@%d@%d", this.name, this.version, this.id);
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22876);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        // Serialization errors are logged and turned into an empty string instead of being thrown.
        try {
            return toJson().toString();
        } catch (JSONException e) {
            DynamicLogger.e(TAG, "toString exception: ", e);
        }
        return "";
    }

    /**
     * A null other sorts below this one. The result is 0 only when version, name, id and
     * targetVersionCode all match. Otherwise the order follows targetVersionCode, and equal
     * targets are ordered by id, then version, then name.
     */
    @Override
    public int compareTo(BundleInfo other) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 22865);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        // Any non-null entry sorts after null.
        if (other == null) {
            return 1;
        }

        // Package name, base version code and the standard flag must all match; if any differs, an
        // AssertionError is thrown, which would also break a sort over a mixed list.
        if (!TextUtils.equals(packageName, other.packageName)) {
            throw new AssertionError("Two bundles with different package name exist in the same app?");
        }

        if (baseVersionCode != other.baseVersionCode) {
            throw new AssertionError("Can't compare two bundleInfo with different base version");
        }

        if (isStandardVersionCode != other.isStandardVersionCode) {
            throw new AssertionError("Can't compare two bundleInfo with different version standard");
        }

        // An exact match on the four identity fields returns 0 before any ordering; two null names
        // count as equal here.
        if (version == other.version &&
            TextUtils.equals(name, other.name) &&
            id == other.id &&
            targetVersionCode == other.targetVersionCode) {
            return 0;
        }

        // Example: targets 12 and 11 give 1; with equal targets, ids 3 and 5 give -1.
        if (targetVersionCode != other.targetVersionCode) {
            return targetVersionCode < other.targetVersionCode ? -1 : 1;
        }
        if (id != other.id) {
            return id < other.id ? -1 : 1;
        }
        if (version != other.version) {
            return version < other.version ? -1 : 1;
        }
        // Reached only when exactly one name is null, because two null names already matched
        // above; the null name sorts first.
        if (name == null || other.name == null) {
            return name == null ? -1 : 1;
        }
        return name.compareTo(other.name);
    }
}
