/*
 * Collects the string names of statistics events, the keys of their parameters and fixed parameter
 * values, grouped into the Event, Key and Value interfaces. Fields of the nested interfaces are
 * implicitly public static final compile-time constants, so callers embed the strings when they
 * compile, and an edited value reaches only code that is rebuilt. Key.SDK_VERSION is the same
 * "sdk_version" string as BytedCertConstant.CertKey.SDK_VERSION, while the two APP_ID keys differ.
 */
package com.ss.android.bytedcert.constants;

public class EventConstant {


    /**
     * Each value is the constant's name in lower snake case, except SDK_EXCEPTION, whose string
     * carries an extra byted_cert prefix.
     */
    public interface Event {
        //SDK异常统计
        String SDK_EXCEPTION = "byted_cert_sdk_exception";
        //人脸检测进入
        String FACE_DETECTION_ENTER = "face_detection_enter";
        //人脸检测失败
        String FACE_DETECTION_FAIL = "face_detection_fail";
        //人脸检测成功
        String FACE_DETECTION_SUCCESS = "face_detection_success";
        //人脸检测开始校验
        String FACE_DETECTION_START_CHECK = "face_detection_start_check";
        //人脸检测开始发送网络请求
        String FACE_DETECTION_START_WEB_REQ = "face_detection_start_web_req";
        //人脸检测提示弹窗
        String FACE_DETECTION_PROMPT = "face_detection_prompt";
        //人脸检测失败弹窗
        String FACE_DETECTION_FAIL_POPUP = "face_detection_fail_popup";
        //轮询查询图片结果
        String FACE_DETECTION_IMAGE_RESULT = "face_detection_image_result";
        //人脸检测返回上级页面
        String RETURN_PREVIOUS_PAGE = "return_previous_page";
        //人脸检测确认返回弹窗
        String CONFIRM_BACK_POPUP = "confirm_back_popup";
        //网络日志统计
        String CERT_NET_REQUEST_LOG = "cert_net_request_log";
        //检测相机权限
        String FACE_DETECTION_START_CAMERA_PERMIT = "face_detection_start_camera_permit";
        //动作类型
        String CERT_MOTION_TYPES = "cert_motion_types";

        //身份证上传相册
        String ID_CARD_PHOTO_UPLOAD_ALERT_CLICK = "id_card_photo_upload_alert_click";
        //身份证上传相机
        String ID_CARD_PHOTO_UPLOAD_CAMERA_BUTTON = "id_card_photo_upload_camera_button";
        //身份证上传完成
        String ID_CARD_PHOTO_UPLOAD_SELECT_FINISH = "id_card_photo_upload_select_finish";
        /**
         * There are three start events sharing the cert_start_ prefix; the last one differs from
         * the second only by its _internal suffix, so the two stay distinct names.
         */
        String CERT_START_BYTED_CERT = "cert_start_byted_cert";
        String CERT_START_FACE_LIVE = "cert_start_face_live";
        String CERT_START_FACE_LIVE_INTERNAL = "cert_start_face_live_internal";
    }

    /**
     * 事件Key
     */
    public interface Key {
        //接入App创建的AppId
        String APP_ID = "app_id";
        //检测时长
        String DURING = "during";
        //上报日志记录ID
        String LOG_ID = "log_id";
        //异常堆栈
        String EXCEPTION_STACK_TRACE = "exception_stack_trace";
        //异常简要描述
        String EXCEPTION_MSG = "exception_msg";
        //失败原因
        String FAIL_REASON = "fail_reason";
        //参数格式特殊处理
        String PARAMS_FOR_SPECIAL = "params_for_special";
        //检测结果
        String RESULT = "result";
        //错误码
        String ERROR_CODE = "error_code";
        //错误信息
        String ERROR_MSG = "error_msg";
        //点击识别类型 -> 人脸活体识别为detection
        String DETECTION_TYPE = "detection_type";
        //网络请求使用url
        String PATH = "path";
        //弹窗点击选项
        String PROMPT_RESULT = "prompt_result";
        //弹窗提示内容
        String PROMPT_INFO = "prompt_info";
        //返回步骤
        String BACK_POSITION = "back_position";
        //返回结果
        String BACK_RESULT = "back_result";
        //SDK版本
        String SDK_VERSION = "sdk_version";
        //上传方式
        String CLICK_UPLOAD_TYPE = "click_upload_type";
        //网络请求结果
        String WEB_REQ_RESULT = "web_req_result";
        //检测动作类型
        String ACTION_TYPE = "action_type";
        //是否有相机权限
        String CAMERA_PERMIT = "camera_permit";
        //是否已经有相机权限
        String ALREADY_HAS_PERMISSION = "already_has_permission";
        //UC鉴权入参相关
        //UC鉴权模式
        String UC_VERIFY_MODE = "uc_verify_mode";
        //UC鉴权业务码
        String UC_VERIFY_SCENE = "uc_verify_scene";
        //UC鉴权流水号
        String UC_VERIFY_SESSION_ID = "uc_verify_session_id";
        //UC鉴权动作拉起时间
        String UC_VERIFY_ACTION_TIME = "uc_verify_action_time";
        //WebView首屏耗时
        String DURING_START_ACTIVITY = "during_start_activity";
        //查询新用户所需时间
        String DURING_QUERY_INIT = "during_query_init";
        //查询活体状态所需时间
        String DURING_QUERY_LIVE = "during_query_live";
    }

    /**
     * 事件Value
     */
    public interface Value {
        //普通检测统计success/fail
        String SUCCESS = "success";
        /**
         * SUCCESS and FAIL are bare words, while the network-request pair below carries a web_req_
         * prefix, so the two sets never hold equal strings.
         */
        String FAIL = "fail";
        //人脸检测统计类型detection
        String LIVE_DETECT = "detection";
        //人脸检测是否有权限has_permission/no_permission
        String HAS_PERMISSION = "has_permission";
        /**
         * Permission state is sent as one of two strings, not a boolean, so a reader compares text
         * rather than testing a flag.
         */
        String NO_PERMISSION = "no_permission";
        //人脸检测确认返回back_confirm/back_cancel
        String BACK_CONFIRM = "back_confirm";
        /**
         * The two back values differ only after their shared back_ prefix.
         */
        String BACK_CANCEL = "back_cancel";
        //人脸检测是否展示弹窗alert_show
        String ALERT_SHOW = "alert_show";
        //提示弹窗结果，”0”用于未展示alert_show，”1”用于用户点击开始检测策略，”2”用于用户点击返回上级页面策略
        String PROMPT_SHOW = "0";
        /**
         * These values are digit strings, not ints, so the int 1 does not equal "1" without a
         * conversion first.
         */
        String PROMPT_SUCCESS = "1";
        String PROMPT_FAIL = "2";
        //网络请求结果
        String WEB_REQ_SUCCESS = "web_req_success";
        /**
         * The web_req_ prefix keeps these distinct from the plain SUCCESS and FAIL values when
         * both appear in the same data.
         */
        String WEB_REQ_FAIL = "web_req_fail";
        //返回结果
        String QUIT = "quit";
        String RETRY = "retry";
        //UC登录
        String UC_LOGIN = "uc_login";
    }
}
