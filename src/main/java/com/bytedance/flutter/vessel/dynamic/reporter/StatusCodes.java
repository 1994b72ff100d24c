/*
 * Defines the integer event codes that PluginReportManager reports, grouped by stage into nested
 * interfaces whose values occupy separate numeric ranges. Config and request codes use small
 * values from 1 upward, plus 9999; download codes start at 10000, install at 20000 and load at
 * 30000. For download and install, the base value is the start, plus 1000 is success, plus 2000 is
 * the generic error, and specific errors are numbered just above it, up to an end marker at plus
 * 2999. reportEvent relies on these ranges: it adds the network type for codes 10000 to 12998 and
 * 1 to 3, and getEventName turns each code into its label.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

/**
 * status code list
 */
public interface StatusCodes {
    /**
     * 请求/响应体相关
     */
    interface ConfigStatusCode {
        /**
         * 请求配置开始
         */
        int REQUEST_CONFIG_START = 1;
        /**
         * 配置获取成功
         */
        int REQUEST_CONFIG_SUCCESS = 2;
        /**
         * 配置获取失败
         */
        int REQUEST_CONFIG_FAIL = 3;
        /**
         * 第一次请求配置body为空
         */
        int REQUEST_CONFIG_BODY_EMPTY = 4;
        /**
         * 第一次请求配置 server端 返回错误码
         */
        int REQUEST_CONFIG_RESPONSE_HAS_ERROR_CODE = 5;
        /**
         * 配置信息解析出错
         */
        int BETWEEN_REQUEST_DOWNLOAD_BUNDLE_PARSE_ERROR = 6;
        /**
         * 首次请求空列表
         */
        int BETWEEN_REQUEST_DOWNLOAD_FIRST_REQ_EMPTY_LIST = 7;
        /**
         * bundle 已下线
         */
        int BETWEEN_REQUEST_DOWNLOAD_OFFLINE_MSG = 8;
        /**
         * 请求原始数据
         */
        int BETWEEN_REQUEST_DOWNLOAD_FOR_ORIGINAL_INFO = 9;

        /**
         * 第二次请求，body为空
         */
        int BETWEEN_REQUEST_DOWNLOAD_SECOND_REQUEST_RESPONSE_EMPTY = 10;

        /**
         * handleBundleInfo 无结果
         */
        int BETWEEN_REQUEST_DOWNLOAD_HANDLE_BUNDLE_INFO_NO_RESULT = 14;

        /**
         * 使用bundlemanager暂未支持的功能
         */
        int BETWEEN_REQUEST_DOWNLOAD_NOT_SUPPORT_HERE = 9999;

        /**
         * 无需拉取
         */
        int BETWEEN_REQUEST_DOWNLOAD_NO_NEED_DOWNLOAD = 23;
        /**
         * base 版本不一致
         */
        int BETWEEN_REQUEST_DOWNLOAD_BASE_VERSION_NOT_MATCH = 21;
        /**
         * base >= target版本号
         */
        int BETWEEN_REQUEST_DOWNLOAD_BASE_VERSION_GREATER_EQUAL_TARGET = 22;
        /**
         * 子bundle为空
         */
        int BETWEEN_REQUEST_DOWNLOAD_EMPTY_SUB_BUNDLES = 24;
        /**
         * 在检测过程中，出现异常
         */
        int BETWEEN_REQUEST_DOWNLOAD_CHECK_EXCEPTION = 25;
    }

    /**
     * download 10000<
     */
    interface DownloadStatusCode {
        /**
         * 开始下载
         */
        int DOWNLOAD_START = 10000;
        /**
         * 下载成功
         */
        int DOWNLOAD_SUCCESS = 11000;
        /**
         * 下载出错
         */
        int DOWNLOAD_ERROR = 12000;
        /**
         * 下载出错结束编码
         */
        int DOWNLOAD_ERROR_END = 12999;
        /**
         * 校验md5值不匹配
         */
        int DOWNLOAD_MD5_NOT_MATCH = 12001;
        /**
         * 无需下载
         */
        int DOWNLOAD_CHECK_NOT_NEED_DOWNLOAD = 12002;
        /**
         * 子bundle没有对应的父bundle
         */
        int DOWNLOAD_CHECK_DEFERRED_BUNDLE_WITHOUT_HOST_BUNDLE = 12003;
        /**
         * 下载过程中，出现异常回调
         */
        int DOWNLOAD_CALL_EXCEPTION = 12005;
        /**
         * 下载链接为空
         */
        int DOWNLOAD_CHECK_URL_EMPTY = 12004;
    }

    /**
     * install 20000<
     */
    interface InstallStatusCode {
        /**
         * 安装开始
         */
        int INSTALL_START = 20000;
        /**
         * 安装成功
         */
        int INSTALL_SUCCESS = 21000;
        /**
         * 安装出错
         */
        int INSTALL_ERROR = 22000;

        /**
         * Upper bound of the install error block. Every specific install error below, 22001 to
         * 22019, falls between INSTALL_ERROR (22000) and this value.
         */
        int INSTALL_ERROR_END = 22999;
        /**
         * 侦测到App版本号不匹配
         */
        int INSTALL_APP_VERSION_NOT_MATCH = 22002;
        /**
         * 插件之间的依赖关系不匹配
         */
        int INSTALL_DEPENDENCIES_NOT_MATCH = 22003;
        /**
         * 安装时，复制文件失败
         */
        int INSTALL_COPY_FILE_FAILED = 22004;
        /**
         * 侦测到客户端版本号不匹配
         */
        int INSTALL_CLIENT_VERSION_NOT_MATCH = 22001;
        /**
         * 侦测到App版本号太老无法处理
         */
        int INSTALL_OLDER_APP_THAN_HOST = 22005;
        /**
         * 侦测到安装包校验失败
         */
        int INSTALL_BUNDLE_ZIP_VERIFY_FAIL = 22006;
        /**
         * 宿主基线不匹配
         */
        int INSTALL_BASELINE_NOT_MATCH = 22007;
        /**
         * 安装包解压失败
         */
        int INSTALL_BUNDLE_ZIP_DECOMPRESS_FAIL = 22008;
        /**
         * 创建工作目录失败
         */
        int INSTALL_BUNDLE_MKDIR_FAIL = 22009;
        /**
         * 合并elf失败
         */
        int INSTALL_BUNDLE_MERGE_ELF_FAIL = 22010;
        /**
         * 更新resource目录失败
         */
        int INSTALL_BUNDLE_MERGE_RESOURCE_FAIL = 22011;
        /**
         * 目标目录不存在
         */
        int INSTALL_BUNDLE_TARGET_DIR_NOT_EXIST = 22012;
        /**
         * 子bundle的so不存在
         */
        int INSTALL_BUNDLE_SUB_SO_NOT_FOUND = 22013;
        /**
         * 合并子bundle的so失败
         */
        int INSTALL_BUNDLE_SUB_SO_MERGE_FAIL = 22014;
        /**
         * 下载文件错误
         */
        int INSTALL_BUNDLE_DOWNLOAD_FILE_ERROR = 22015;
        /**
         * 解压失败
         */
        int INSTALL_BUNDLE_EXTRACT_FAIL = 22016;
        /**
         * 更新bundle的resource失败
         */
        int INSTALL_BUNDLE_UPDATE_RESOURCE_FAIL = 22017;
        /**
         * 安装时，解压到工作目录时出现其它异常
         */
        int INSTALL_BUNDLE_EXTRACT_TO_INSTALL_DIR_OTHER_EXCEPTION = 22018;
        /**
         * 安装时，出现除（解压过程异常）的其它异常
         */
        int INSTALL_BUNDLE_UPDATE_BUNDLE_OTHER_EXCEPTION = 22019;
    }

    /**
     * load 30000<
     */
    interface LoadStatusCode {

        /**
         * 父bundle启动成功
         */
        int LOAD_SUCCESS = 30000;
        /**
         * 子bundle加载成功
         */
        int LOAD_SUB_BUNDLE_SUCCESS = 30001;
        /**
         * The sub-bundle codes sit one and two above LOAD_SUCCESS (30000), so load successes and
         * starts share the 30000 block while failures use 31000. getEventName has no case for this
         * code and labels it "unknown".
         */
        int LOAD_SUB_BUNDLE_START = 30002;

        /**
         * 加载插件失败
         */
        int LOAD_FAILED = 31000;
        /**
         * Sub-bundle load failure, one above LOAD_FAILED (31000), matching LOAD_SUB_BUNDLE_SUCCESS
         * at 30001. It lies outside the download and config ranges, so reportEvent adds neither
         * duration nor net_type for it.
         */
        int LOAD_SUB_BUNDLE_FAILED = 31001;
    }
}
