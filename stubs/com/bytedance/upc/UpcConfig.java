// Stand-in for the UPC (user privacy control) SDK's config (the SDK is not in this build).
package com.bytedance.upc;

public class UpcConfig {
}
