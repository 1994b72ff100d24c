/*
 * Holds shared constant values: sentinel ids and tokens, a success/fail pair, channel and service
 * names, operation names, map keys, record type codes, batch limits and a nested set of load
 * directions. It has no state and no methods. Every field is a static final primitive or String
 * set from a constant expression, so the compiler copies the value into each class that reads it,
 * and a changed value only takes effect in callers once they are recompiled too.
 */
package com.bytedance.im.core.internal;

public class IMConstants {
    /**
     * The two long sentinels and the int app id sentinel all use -1, so they can be tested with a
     * plain == comparison against the matching constant.
     */
    public static final long INVALID_UID = -1;
    public static final long INVALID_SEQ_ID = -1;
    public static final int INVALID_APP_ID = -1;
    public static final String INVALID_DEVICEID = "";
    public static final String INVALID_TOKEN = "";
    public static final String INVALID_SEC_UID = "";

    /**
     * SUCCESS and FAIL are plain ints with no type that limits them, so an int holding any value
     * other than 1 or 0 matches neither constant.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    /**
     * Two short channel names; being String constants they should be compared with equals when the
     * value comes from parsed or built input rather than from this class.
     */
    public static final String NAME_HTTP = "http";
    public static final String NAME_WS = "ws";

    /**
     * Service names are distinct lowercase strings with underscores, so each maps to one separate
     * value.
     */
    public static final String SERVICE_GROUP = "group";
    public static final String SERVICE_CONVERSATION = "conversation";
    public static final String SERVICE_CORE = "core";
    public static final String SERVICE_UPLOAD = "upload";
    public static final String SERVICE_MESSAGE_DATA_SOURCE = "message_data_source";
    public static final String SERVICE_NETWORK = "network";
    public static final String SERVICE_COST = "cost";
    public static final String SERVICE_UNKNOWN = "unknown";

    /**
     * Operation names mostly copy their field names in lowercase, but several shorten or lengthen
     * words, so search by the string value as well as by the field name.
     */
    public static final String NAME_SET_GROUP_INFO = "set_group_info";
    public static final String NAME_LOAD_MEMBER = "load_member";
    public static final String NAME_LOAD_HISTORY = "load_history";
    public static final String NAME_LEAVE = "leave";
    public static final String NAME_DISSOLVE = "dissolve";
    public static final String NAME_REMOVE_MEMBER = "remove_member";
    public static final String NAME_ADD_PARTICIPANTS = "add_participants";
    public static final String NAME_MESSAGE_SEND = "message_send";
    public static final String NAME_CREATE_CONVERSATION = "create_conversation";
    public static final String NAME_INSTALL_INIT = "install_init";
    public static final String NAME_UPDATE_CORE_EXT = "update_core_ext";
    public static final String NAME_UPDATE_SETTING_EXT = "update_setting_ext";
    public static final String NAME_UPDATE_MEMBER = "update_member";
    public static final String NAME_PROPERTY_SEND_INSERT = "property_send_insert";
    public static final String NAME_UPDATE_CORE = "update_core";
    public static final String NAME_UPDATE_SETTING = "update_setting";
    public static final String NAME_SEND_INSERT = "send_insert";
    /**
     * The value spells out "message" while the field name says MSG, unlike
     * NAME_PROPERTY_SEND_INSERT above.
     */
    public static final String NAME_MSG_SET_PROPERTY_INSERT = "message_set_property_insert";
    public static final String NAME_MSG_SET_PROPERTY_SEND = "message_set_property_send";
    public static final String NAME_TASK_EXCEPTION = "task_exception";
    public static final String NAME_GET_CONVERSATION_INFO_LIST = "get_conversation_info_list";
    public static final String NAME_GET_CONVERSATION_INFO = "get_conversation_info";
    public static final String NAME_GET_CONVERSATION_PARTICIPANTS_MIN_INDEX = "get_conversation_participants_min_index";
    public static final String NAME_GET_CONVERSATION_PARTICIPANTS_READ_INDEX = "get_conversation_participants_read_index";
    public static final String NAME_GET_UPLOAD_TOKEN = "get_upload_token";
    public static final String NAME_GET_MEDIA_URLS = "get_media_urls";
    /**
     * Here the field says MESSAGE but the value uses the short form "msg".
     */
    public static final String NAME_GET_RECENT_MESSAGE = "get_recent_msg";
    public static final String NAME_GET_MSG_BY_USER = "get_msg_by_user";
    public static final String NAME_GET_CMD_MESSAGE = "get_cmd_msg";
    public static final String NAME_GET_STRANGER_CONVERSATION_LIST = "get_stranger_conversation_list";
    public static final String NAME_GET_STRANGER_MSG_LIST = "get_stranger_msg_list";
    public static final String NAME_GET_FAVORITE_CONVERSATION_LIST = "get_favorite_conversation_list";
    public static final String NAME_GET_TOP_CONVERSATION_LIST = "get_top_conversation_list";
    public static final String NAME_GET_MESSAGE_BY_INDEX_V2_RANGE = "get_msg_by_index_v2_range";
    public static final String NAME_ACTION_MESSAGE_SEND = "action_message_send";
    public static final String NAME_WRONG_ORDER = "wrong_order";
    public static final String NAME_DB_CRASH = "db_crash";
    public static final String NAME_DB_REPAIR = "db_repair";
    public static final String NAME_NOT_USE = "not_use";

    /**
     * Keys are written out as literal strings, so renaming a value changes the key itself while
     * leaving every reader of the field compiling unchanged.
     */
    public static final String KEY_CMD = "cmd";
    public static final String KEY_TOTAL_COUNT = "total_count";
    public static final String KEY_COUNT = "count";
    public static final String KEY_ERROR_STACK = "error_stack";
    public static final String KEY_RETRY = "retry";
    public static final String KEY_ERROR = "error";
    public static final String KEY_CHECK_RANGE = "check_range";
    public static final String KEY_REPAIR_COUNT = "repair_count";
    public static final String KEY_REPAIR_RESULT = "repair_result";
    public static final String KEY_REPAIRED_RANGE_LIST = "repaired_range_list";
    public static final String KEY_RESET_COUNT = "reset_count";
    public static final String KEY_LAST_RESET_TIME = "last_reset_time";
    public static final String KEY_QUEUE_WAIT_TIME = "queue_wait_time";
    /**
     * KEY_LOG_ID's value "logid" has no underscore, unlike the other keys.
     */
    public static final String KEY_LOG_ID = "logid";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_CONVERSATION_TYPE = "conversation_type";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_GET_MEDIA_URL_TYPE = "get_media_url_type";
    public static final String KEY_URL = "url";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_KEYS = "keys";
    public static final String KEY_OPTIONAL_ORDER_INDEX = "optional_order_index";
    public static final String KEY_MESSAGE_UUID = "message_uuid";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    /**
     * The field name ends in UUID but its value ends in "_id", and KEY_TARGET_MSG_ID below is the
     * reverse, so go by the value when matching keys.
     */
    public static final String KEY_LAST_CHECK_MSG_LEAK_UUID = "last_check_msg_leak_id";
    public static final String KEY_ORIGIN_REQUEST = "origin_request";
    public static final String KEY_ORIGIN_RESPONSE = "origin_response";
    public static final String KEY_TARGET_MSG_ID = "target_message_uuid";

    /**
     * Type codes are 1, 2 and 3, and 0 is not assigned to any of them.
     */
    public static final int TYPE_CONVERSATION = 1;
    public static final int TYPE_MSG = 2;
    public static final int TYPE_MEMBER = 3;

    /**
     * A caller that splits 120 items by MAX_BATCH_SIZE gets batches of 50, 50 and 20. The
     * read-index limit is a separate value of 100.
     */
    public static final int MAX_BATCH_SIZE = 50;
    public static final int MAX_BATCH_CON_READ_INDEX = 100;
    /**
     * Zero is reserved here to stand for "all" as a mention id.
     */
    public static final int MENTIONED_ID_ALL = 0;
    /**
     * Ten million fits well inside an int, whose maximum is about 2.1 billion.
     */
    public static final int MIN_SERVER_INDEX_IN_CONVERSATION = 10000000;

    /**
     * Fields in an interface are implicitly public static final, so these behave like the class
     * constants above. UNKOWN is spelled as it stands, and the three values 0, 1 and 2 are
     * distinct.
     */
    public interface MsgLoadDirection{
        int UNKOWN = 0;
        int OLD = 1;
        int NEW = 2;
    }
}
