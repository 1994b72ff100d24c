/*
 * Declares every server setting Annie reads as a constant SettingItem that pairs the server key
 * with a typed fallback. Each key string is the field's name in lower case, and the fields run in
 * the ASCII order of their names, which puts ANNIEX_ before ANNIE_. Of the 76 items, 54 are
 * Boolean switches, 15 are string lists, 5 are integers and 2 are config objects. All of them are
 * built once, when the class is initialised, and nothing here reads, caches or changes a value.
 */
package com.bytedance.android.annie.service.setting;

import java.util.ArrayList;

/**
 * The settings Annie reads, each under its key in the server settings (SettingCache), with the value
 * used when the settings hold none: switches are off, lists empty, numbers 0 (the subscriber threshold 100).
 * Its public fields are the settings alone (the debug panel lists them by reflection).
 */
public final class AnnieConfigSettingKeys {
    /**
     * Private and empty, so no instance is made from outside. Every setting is a static final
     * field, which a reflective listing can read with a null receiver.
     */
    private AnnieConfigSettingKeys() {
    }

    /**
     * The key string, not the field name, is what the setting is found by. Renaming the field
     * keeps the setting, but editing the string makes the item read another key, and a value
     * stored under the old key is no longer seen.
     */
    public static final SettingItem<Boolean> ADDING_ENV_TO_ALL_REQ = new SettingItem<>("adding_env_to_all_req", false);

    /**
     * The fallback is one empty ArrayList made at class initialisation and held by this item.
     * Every list setting below gets its own list in the same way, and no list is shared between
     * items.
     */
    public static final SettingItem<ArrayList<String>> ALLOW_REPORT_JSB_LIST = new SettingItem<>("allow_report_jsb_list", new ArrayList<String>());

    /**
     * The literal false is autoboxed to Boolean.FALSE, so a switch's fallback is a non-null
     * Boolean and unboxing it cannot throw; every Boolean setting here is built this way.
     */
    public static final SettingItem<Boolean> ALLOW_WEB_USE_NETWORK_PAUSED = new SettingItem<>("allow_web_use_network_paused", false);

    /**
     * Card and page each have an allow list and a block list, under four separate keys. Each list
     * holds its own value and falls back to empty on its own.
     */
    public static final SettingItem<ArrayList<String>> ANNIEX_CARD_ALLOW_LIST = new SettingItem<>("anniex_card_allow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> ANNIEX_CARD_BLOCK_LIST = new SettingItem<>("anniex_card_block_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> ANNIEX_PAGE_ALLOW_LIST = new SettingItem<>("anniex_page_allow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> ANNIEX_PAGE_BLOCK_LIST = new SettingItem<>("anniex_page_block_list", new ArrayList<String>());

    public static final SettingItem<Boolean> ANNIE_ALLOW_NEW_INDICATOR_PULL_DOWN = new SettingItem<>("annie_allow_new_indicator_pull_down", false);

    public static final SettingItem<Boolean> ANNIE_CARD_USE_CLIP_PATH = new SettingItem<>("annie_card_use_clip_path", false);

    public static final SettingItem<Boolean> ANNIE_CHANGE_CONFIG_DIALOG_TIME = new SettingItem<>("annie_change_config_dialog_time", false);

    public static final SettingItem<Boolean> ANNIE_DELETE_DIALOG_VERTIAL_BOTTOM_USE = new SettingItem<>("annie_delete_dialog_vertial_bottom_use", false);

    public static final SettingItem<Boolean> ANNIE_LOW_MEMORY_USE_LEVEL_NORMAL = new SettingItem<>("annie_low_memory_use_level_normal", false);

    public static final SettingItem<Boolean> ANNIE_METRICS_ADAPTER = new SettingItem<>("annie_metrics_adapter", false);

    public static final SettingItem<Boolean> ANNIE_OPEN_MULTI_WINDOW = new SettingItem<>("annie_open_multi_window", false);

    public static final SettingItem<Boolean> ANNIE_OPEN_PRE_DRAW_FOR_LYNX = new SettingItem<>("annie_open_pre_draw_for_lynx", false);

    public static final SettingItem<Boolean> ANNIE_TRY_FIX_PREFETCH_OUT_OF_INDEX = new SettingItem<>("annie_try_fix_prefetch_out_of_index", false);

    public static final SettingItem<Boolean> AVOID_WORKER_THREAD_INVOKE_DECORVIEW = new SettingItem<>("avoid_worker_thread_invoke_decorview", false);

    public static final SettingItem<Boolean> CANCEL_CDN_PENDING_REQUEST = new SettingItem<>("cancel_cdn_pending_request", false);

    public static final SettingItem<Boolean> DISABLE_FOREST_LOADER = new SettingItem<>("disable_forest_loader", false);

    public static final SettingItem<Boolean> DISABLE_WEB_VIEW_RETRY_RESOURCE = new SettingItem<>("disable_web_view_retry_resource", false);

    public static final SettingItem<Boolean> ENABLE_ANNIE_DIALOG_NAVIGATION_BAR_COLOR_SET = new SettingItem<>("enable_annie_dialog_navigation_bar_color_set", false);

    public static final SettingItem<Boolean> ENABLE_DIALOG_PULL_DOWN_GESTURE_BY_FE_HANDLE_CLOSE = new SettingItem<>("enable_dialog_pull_down_gesture_by_fe_handle_close", false);

    public static final SettingItem<Boolean> ENABLE_FIX_SCREEN_HEIGHT = new SettingItem<>("enable_fix_screen_height", false);

    public static final SettingItem<Boolean> ENABLE_FIX_SCREEN_WIDTH = new SettingItem<>("enable_fix_screen_width", false);

    public static final SettingItem<Boolean> ENABLE_FIX_TRANSITION_ANIM = new SettingItem<>("enable_fix_transition_anim", false);

    public static final SettingItem<Boolean> ENABLE_HYBRID_KIT = new SettingItem<>("enable_hybrid_kit", false);

    public static final SettingItem<Boolean> ENABLE_OPTIMIZE_SCHEMA_PERFORMANCE = new SettingItem<>("enable_optimize_schema_performance", false);

    public static final SettingItem<Boolean> ENABLE_PULL_UP_ADAPTER_STATUS_BAR = new SettingItem<>("enable_pull_up_adapter_status_bar", false);

    public static final SettingItem<Boolean> ENABLE_REUSE_SCREEN_SIZE_PARAMS = new SettingItem<>("enable_reuse_screen_size_params", false);

    public static final SettingItem<Boolean> ENABLE_WEAK_DIALOG_LISTENER = new SettingItem<>("enable_weak_dialog_listener", false);

    public static final SettingItem<Boolean> ENABLE_WEB_REUSE_CARD = new SettingItem<>("enable_web_reuse_card", false);

    public static final SettingItem<Boolean> FIX_ANNIE_INPUT_ADAPTER_HEIGHT = new SettingItem<>("fix_annie_input_adapter_height", false);

    public static final SettingItem<Boolean> FIX_SCHEME_PARSE = new SettingItem<>("fix_scheme_parse", false);

    public static final SettingItem<Boolean> FORBID_JS_BRIDGE_BLOCK_NETWORK = new SettingItem<>("forbid_js_bridge_block_network", false);

    /**
     * This is a separate key from DISABLE_FOREST_LOADER above. Both are false by default, and
     * nothing in this class orders them when both are set.
     */
    public static final SettingItem<Boolean> FORCE_USE_FOREST = new SettingItem<>("force_use_forest", false);

    public static final SettingItem<Boolean> FOREST_ENABLE_DEFAULT_PRELOAD = new SettingItem<>("forest_enable_default_preload", false);

    /**
     * The fallback is a fresh MemoryConfig from its no-argument constructor, built once at class
     * load. With no server value, its fields hold whatever that constructor sets, not the off,
     * empty or 0 values of the plain settings.
     */
    public static final SettingItem<MemoryConfig> FOREST_MEM_CACHE_CONFIG = new SettingItem<>("forest_mem_cache_config", new MemoryConfig());

    /**
     * The GECKO_LOADER_ lists pair up with _LYNX twins (DISALLOW_LIST, WHITE_LIST) under distinct
     * keys. Each twin is its own item with its own empty fallback, so setting one leaves the other
     * empty.
     */
    public static final SettingItem<ArrayList<String>> GECKO_LOADER_DISALLOW_LIST = new SettingItem<>("gecko_loader_disallow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> GECKO_LOADER_DISALLOW_LIST_LYNX = new SettingItem<>("gecko_loader_disallow_list_lynx", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> GECKO_LOADER_RES_TYPE_ALLOW_LIST = new SettingItem<>("gecko_loader_res_type_allow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> GECKO_LOADER_TTNET_ENGINE_DISALLOW_LIST = new SettingItem<>("gecko_loader_ttnet_engine_disallow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> GECKO_LOADER_WHITE_LIST = new SettingItem<>("gecko_loader_white_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> GECKO_LOADER_WHITE_LIST_LYNX = new SettingItem<>("gecko_loader_white_list_lynx", new ArrayList<String>());

    public static final SettingItem<Boolean> HYBRID_ENABLE_REMOVE_SAME_PAGE = new SettingItem<>("hybrid_enable_remove_same_page", false);

    public static final SettingItem<Boolean> HYBRID_LANDSCAPE_IS_FULLSCREEN = new SettingItem<>("hybrid_landscape_is_fullscreen", false);

    public static final SettingItem<Boolean> HYBRID_PREFETCH_ENABLED = new SettingItem<>("hybrid_prefetch_enabled", false);

    public static final SettingItem<Boolean> IS_OVERSEA = new SettingItem<>("is_oversea", false);

    public static final SettingItem<Boolean> JSB_ENABLE_PERMISSION_CHECK = new SettingItem<>("jsb_enable_permission_check", false);

    public static final SettingItem<Boolean> LATCH_ENABLE_CHECK_VERSION = new SettingItem<>("latch_enable_check_version", false);

    public static final SettingItem<Boolean> LIVE_ENABLE_PRELOAD = new SettingItem<>("live_enable_preload", false);

    /**
     * This is an Integer, not a Boolean, despite the ENABLE in its name. Its readers get a number,
     * 0 when unset, rather than a switch.
     */
    public static final SettingItem<Integer> LIVE_ENABLE_VIEW_REMOVE = new SettingItem<>("live_enable_view_remove", 0);

    public static final SettingItem<Integer> LIVE_HYBRID_ALOG_INTERVAL_TIME = new SettingItem<>("live_hybrid_alog_interval_time", 0);

    public static final SettingItem<Boolean> LIVE_HYBRID_CREATE_ANNIE_CARD_OPT = new SettingItem<>("live_hybrid_create_annie_card_opt", false);

    public static final SettingItem<Boolean> LIVE_HYBRID_ENABLE_FOREST_SESSION = new SettingItem<>("live_hybrid_enable_forest_session", false);

    /**
     * An Integer mode with fallback 0. OPEN_HYBRID_SECLINK_CONFIG further down is a separate
     * Boolean key, and nothing in this class links the two.
     */
    public static final SettingItem<Integer> LIVE_HYBRID_SECLINK_V2_MODE = new SettingItem<>("live_hybrid_seclink_v2_mode", 0);

    /**
     * The 100 is autoboxed to an Integer like the other numeric fallbacks. Changing it changes the
     * value used wherever the settings carry no such key.
     */
    public static final SettingItem<Integer> LIVE_HYBRID_SEND_SUBSCRIBER_THRESHOLD = new SettingItem<>("live_hybrid_send_subscriber_threshold", 100);

    public static final SettingItem<Boolean> LIVE_HYBRID_USE_NEW_DATA_SHARE = new SettingItem<>("live_hybrid_use_new_data_share", false);

    public static final SettingItem<Boolean> LIVE_HYBRID_WEB_USE_TTNET = new SettingItem<>("live_hybrid_web_use_ttnet", false);

    /**
     * LIVE_OFFLINE_PATTERNS and OFFLINE_SWITCH are two keys of different types, and the list's
     * empty fallback and the switch's false are set independently.
     */
    public static final SettingItem<ArrayList<String>> LIVE_OFFLINE_PATTERNS = new SettingItem<>("live_offline_patterns", new ArrayList<String>());

    public static final SettingItem<Boolean> LIVE_PREFETCH_SUPPORT_ASYNC_CALLBACK = new SettingItem<>("live_prefetch_support_async_callback", false);

    public static final SettingItem<ArrayList<String>> LIVE_SKIP_PIA_WARMUP = new SettingItem<>("live_skip_pia_warmup", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> LIVE_THEME_LIGHT_ALLOW_LIST = new SettingItem<>("live_theme_light_allow_list", new ArrayList<String>());

    public static final SettingItem<ArrayList<String>> LIVE_WEBVIEW_DEBUG_BOE_ALLOW_LIST = new SettingItem<>("live_webview_debug_boe_allow_list", new ArrayList<String>());

    /**
     * MEMORY_LEAK_CHECKER and MEMORY_LEAK_REPORTER are separate switches, so either can be on
     * without the other.
     */
    public static final SettingItem<Boolean> MEMORY_LEAK_CHECKER = new SettingItem<>("memory_leak_checker", false);

    public static final SettingItem<Boolean> MEMORY_LEAK_REPORTER = new SettingItem<>("memory_leak_reporter", false);

    public static final SettingItem<Boolean> METRIC_TIMING_SWITCH = new SettingItem<>("metric_timing_switch", false);

    public static final SettingItem<Boolean> OFFLINE_SWITCH = new SettingItem<>("offline_switch", false);

    public static final SettingItem<Boolean> OPEN_HYBRID_SECLINK_CONFIG = new SettingItem<>("open_hybrid_seclink_config", false);

    /**
     * This is the last of the five Integer settings. Like all of them except the subscriber
     * threshold, it falls back to 0.
     */
    public static final SettingItem<Integer> RL_FOREST_RESOLUTION = new SettingItem<>("rl_forest_resolution", 0);

    public static final SettingItem<Boolean> SEND_LOG_IN_CHILD_THREAD = new SettingItem<>("send_log_in_child_thread", false);

    public static final SettingItem<Boolean> STROKE_SWITCH = new SettingItem<>("stroke_switch", false);

    public static final SettingItem<Boolean> TRY_FIX_BG_COLOR_ON_RELOAD = new SettingItem<>("try_fix_bg_color_on_reload", false);

    public static final SettingItem<Boolean> TRY_FIX_PENDING_LOAD = new SettingItem<>("try_fix_pending_load", false);

    public static final SettingItem<Boolean> TRY_FIX_REUSE_CARD_CONFLICT = new SettingItem<>("try_fix_reuse_card_conflict", false);

    public static final SettingItem<Boolean> TRY_FIX_REUSE_PARENT_VIEW_CHECK = new SettingItem<>("try_fix_reuse_parent_view_check", false);

    /**
     * Like FOREST_MEM_CACHE_CONFIG, the fallback is a PageConfig from its no-argument constructor,
     * made once at class load. It is the only PageConfig item, and its unset values are whatever
     * that constructor gives.
     */
    public static final SettingItem<PageConfig> WEB_FOREST_EXPERIMENT_CONFIG = new SettingItem<>("web_forest_experiment_config", new PageConfig());
}
