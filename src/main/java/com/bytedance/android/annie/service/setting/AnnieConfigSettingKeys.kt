package com.bytedance.android.annie.service.setting

/**
 * The settings Annie reads, each under its key in the server settings (SettingCache), with the value
 * used when the settings hold none: switches are off, lists empty, numbers 0 (the subscriber threshold 100).
 */
object AnnieConfigSettingKeys {
    @JvmField
    val ADDING_ENV_TO_ALL_REQ = SettingItem("adding_env_to_all_req", false)

    @JvmField
    val ALLOW_REPORT_JSB_LIST = SettingItem("allow_report_jsb_list", arrayListOf<String>())

    @JvmField
    val ALLOW_WEB_USE_NETWORK_PAUSED = SettingItem("allow_web_use_network_paused", false)

    @JvmField
    val ANNIEX_CARD_ALLOW_LIST = SettingItem("anniex_card_allow_list", arrayListOf<String>())

    @JvmField
    val ANNIEX_CARD_BLOCK_LIST = SettingItem("anniex_card_block_list", arrayListOf<String>())

    @JvmField
    val ANNIEX_PAGE_ALLOW_LIST = SettingItem("anniex_page_allow_list", arrayListOf<String>())

    @JvmField
    val ANNIEX_PAGE_BLOCK_LIST = SettingItem("anniex_page_block_list", arrayListOf<String>())

    @JvmField
    val ANNIE_ALLOW_NEW_INDICATOR_PULL_DOWN = SettingItem("annie_allow_new_indicator_pull_down", false)

    @JvmField
    val ANNIE_CARD_USE_CLIP_PATH = SettingItem("annie_card_use_clip_path", false)

    @JvmField
    val ANNIE_CHANGE_CONFIG_DIALOG_TIME = SettingItem("annie_change_config_dialog_time", false)

    @JvmField
    val ANNIE_DELETE_DIALOG_VERTIAL_BOTTOM_USE = SettingItem("annie_delete_dialog_vertial_bottom_use", false)

    @JvmField
    val ANNIE_LOW_MEMORY_USE_LEVEL_NORMAL = SettingItem("annie_low_memory_use_level_normal", false)

    @JvmField
    val ANNIE_METRICS_ADAPTER = SettingItem("annie_metrics_adapter", false)

    @JvmField
    val ANNIE_OPEN_MULTI_WINDOW = SettingItem("annie_open_multi_window", false)

    @JvmField
    val ANNIE_OPEN_PRE_DRAW_FOR_LYNX = SettingItem("annie_open_pre_draw_for_lynx", false)

    @JvmField
    val ANNIE_TRY_FIX_PREFETCH_OUT_OF_INDEX = SettingItem("annie_try_fix_prefetch_out_of_index", false)

    @JvmField
    val AVOID_WORKER_THREAD_INVOKE_DECORVIEW = SettingItem("avoid_worker_thread_invoke_decorview", false)

    @JvmField
    val CANCEL_CDN_PENDING_REQUEST = SettingItem("cancel_cdn_pending_request", false)

    @JvmField
    val DISABLE_FOREST_LOADER = SettingItem("disable_forest_loader", false)

    @JvmField
    val DISABLE_WEB_VIEW_RETRY_RESOURCE = SettingItem("disable_web_view_retry_resource", false)

    @JvmField
    val ENABLE_ANNIE_DIALOG_NAVIGATION_BAR_COLOR_SET = SettingItem("enable_annie_dialog_navigation_bar_color_set", false)

    @JvmField
    val ENABLE_DIALOG_PULL_DOWN_GESTURE_BY_FE_HANDLE_CLOSE = SettingItem("enable_dialog_pull_down_gesture_by_fe_handle_close", false)

    @JvmField
    val ENABLE_FIX_SCREEN_HEIGHT = SettingItem("enable_fix_screen_height", false)

    @JvmField
    val ENABLE_FIX_SCREEN_WIDTH = SettingItem("enable_fix_screen_width", false)

    @JvmField
    val ENABLE_FIX_TRANSITION_ANIM = SettingItem("enable_fix_transition_anim", false)

    @JvmField
    val ENABLE_HYBRID_KIT = SettingItem("enable_hybrid_kit", false)

    @JvmField
    val ENABLE_OPTIMIZE_SCHEMA_PERFORMANCE = SettingItem("enable_optimize_schema_performance", false)

    @JvmField
    val ENABLE_PULL_UP_ADAPTER_STATUS_BAR = SettingItem("enable_pull_up_adapter_status_bar", false)

    @JvmField
    val ENABLE_REUSE_SCREEN_SIZE_PARAMS = SettingItem("enable_reuse_screen_size_params", false)

    @JvmField
    val ENABLE_WEAK_DIALOG_LISTENER = SettingItem("enable_weak_dialog_listener", false)

    @JvmField
    val ENABLE_WEB_REUSE_CARD = SettingItem("enable_web_reuse_card", false)

    @JvmField
    val FIX_ANNIE_INPUT_ADAPTER_HEIGHT = SettingItem("fix_annie_input_adapter_height", false)

    @JvmField
    val FIX_SCHEME_PARSE = SettingItem("fix_scheme_parse", false)

    @JvmField
    val FORBID_JS_BRIDGE_BLOCK_NETWORK = SettingItem("forbid_js_bridge_block_network", false)

    @JvmField
    val FORCE_USE_FOREST = SettingItem("force_use_forest", false)

    @JvmField
    val FOREST_ENABLE_DEFAULT_PRELOAD = SettingItem("forest_enable_default_preload", false)

    @JvmField
    val FOREST_MEM_CACHE_CONFIG = SettingItem("forest_mem_cache_config", MemoryConfig())

    @JvmField
    val GECKO_LOADER_DISALLOW_LIST = SettingItem("gecko_loader_disallow_list", arrayListOf<String>())

    @JvmField
    val GECKO_LOADER_DISALLOW_LIST_LYNX = SettingItem("gecko_loader_disallow_list_lynx", arrayListOf<String>())

    @JvmField
    val GECKO_LOADER_RES_TYPE_ALLOW_LIST = SettingItem("gecko_loader_res_type_allow_list", arrayListOf<String>())

    @JvmField
    val GECKO_LOADER_TTNET_ENGINE_DISALLOW_LIST = SettingItem("gecko_loader_ttnet_engine_disallow_list", arrayListOf<String>())

    @JvmField
    val GECKO_LOADER_WHITE_LIST = SettingItem("gecko_loader_white_list", arrayListOf<String>())

    @JvmField
    val GECKO_LOADER_WHITE_LIST_LYNX = SettingItem("gecko_loader_white_list_lynx", arrayListOf<String>())

    @JvmField
    val HYBRID_ENABLE_REMOVE_SAME_PAGE = SettingItem("hybrid_enable_remove_same_page", false)

    @JvmField
    val HYBRID_LANDSCAPE_IS_FULLSCREEN = SettingItem("hybrid_landscape_is_fullscreen", false)

    @JvmField
    val HYBRID_PREFETCH_ENABLED = SettingItem("hybrid_prefetch_enabled", false)

    @JvmField
    val IS_OVERSEA = SettingItem("is_oversea", false)

    @JvmField
    val JSB_ENABLE_PERMISSION_CHECK = SettingItem("jsb_enable_permission_check", false)

    @JvmField
    val LATCH_ENABLE_CHECK_VERSION = SettingItem("latch_enable_check_version", false)

    @JvmField
    val LIVE_ENABLE_PRELOAD = SettingItem("live_enable_preload", false)

    @JvmField
    val LIVE_ENABLE_VIEW_REMOVE = SettingItem("live_enable_view_remove", 0)

    @JvmField
    val LIVE_HYBRID_ALOG_INTERVAL_TIME = SettingItem("live_hybrid_alog_interval_time", 0)

    @JvmField
    val LIVE_HYBRID_CREATE_ANNIE_CARD_OPT = SettingItem("live_hybrid_create_annie_card_opt", false)

    @JvmField
    val LIVE_HYBRID_ENABLE_FOREST_SESSION = SettingItem("live_hybrid_enable_forest_session", false)

    @JvmField
    val LIVE_HYBRID_SECLINK_V2_MODE = SettingItem("live_hybrid_seclink_v2_mode", 0)

    @JvmField
    val LIVE_HYBRID_SEND_SUBSCRIBER_THRESHOLD = SettingItem("live_hybrid_send_subscriber_threshold", 100)

    @JvmField
    val LIVE_HYBRID_USE_NEW_DATA_SHARE = SettingItem("live_hybrid_use_new_data_share", false)

    @JvmField
    val LIVE_HYBRID_WEB_USE_TTNET = SettingItem("live_hybrid_web_use_ttnet", false)

    @JvmField
    val LIVE_OFFLINE_PATTERNS = SettingItem("live_offline_patterns", arrayListOf<String>())

    @JvmField
    val LIVE_PREFETCH_SUPPORT_ASYNC_CALLBACK = SettingItem("live_prefetch_support_async_callback", false)

    @JvmField
    val LIVE_SKIP_PIA_WARMUP = SettingItem("live_skip_pia_warmup", arrayListOf<String>())

    @JvmField
    val LIVE_THEME_LIGHT_ALLOW_LIST = SettingItem("live_theme_light_allow_list", arrayListOf<String>())

    @JvmField
    val LIVE_WEBVIEW_DEBUG_BOE_ALLOW_LIST = SettingItem("live_webview_debug_boe_allow_list", arrayListOf<String>())

    @JvmField
    val MEMORY_LEAK_CHECKER = SettingItem("memory_leak_checker", false)

    @JvmField
    val MEMORY_LEAK_REPORTER = SettingItem("memory_leak_reporter", false)

    @JvmField
    val METRIC_TIMING_SWITCH = SettingItem("metric_timing_switch", false)

    @JvmField
    val OFFLINE_SWITCH = SettingItem("offline_switch", false)

    @JvmField
    val OPEN_HYBRID_SECLINK_CONFIG = SettingItem("open_hybrid_seclink_config", false)

    @JvmField
    val RL_FOREST_RESOLUTION = SettingItem("rl_forest_resolution", 0)

    @JvmField
    val SEND_LOG_IN_CHILD_THREAD = SettingItem("send_log_in_child_thread", false)

    @JvmField
    val STROKE_SWITCH = SettingItem("stroke_switch", false)

    @JvmField
    val TRY_FIX_BG_COLOR_ON_RELOAD = SettingItem("try_fix_bg_color_on_reload", false)

    @JvmField
    val TRY_FIX_PENDING_LOAD = SettingItem("try_fix_pending_load", false)

    @JvmField
    val TRY_FIX_REUSE_CARD_CONFLICT = SettingItem("try_fix_reuse_card_conflict", false)

    @JvmField
    val TRY_FIX_REUSE_PARENT_VIEW_CHECK = SettingItem("try_fix_reuse_parent_view_check", false)

    @JvmField
    val WEB_FOREST_EXPERIMENT_CONFIG = SettingItem("web_forest_experiment_config", PageConfig())
}
