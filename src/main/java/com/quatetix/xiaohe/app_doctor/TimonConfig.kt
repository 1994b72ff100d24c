/*
 * Holds two fixed JSON strings as read-only values. The first is a global configuration that
 * switches on network control and downlink encryption. The second is a list of request paths that
 * the encryption applies to.
 */
package com.quatetix.xiaohe.app_doctor

object TimonConfig {

    /**
     * Timon 全局配置 JSON 字符串。
     */
    val timonConfigJson: String = """{
  "timon_config": {
    "network_control_config": {
      "network_control_enable": true,
      "timon_network_downlink_encryption": {
        "enable": true
      }
    }
  }
}"""

    /**
     * The nested object keeps the path list apart from the global switch. Each entry is an object
     * with a path, a hosts array of two names and a numeric match_type, and every entry here uses
     * 0.
     */
    object DownlinkConfig {
        /**
         * 下行加密接口列表 JSON。
         */
        val downlinkListJson: String = """{
  "downlink_list": [
    {
      "path": "/lotusdr/duodian/cert/info",
      "hosts": ["test-host.example", "prod-host.example"],
      "match_type": 0
    },
    {
      "path": "/lotusdr/account/auth_new",
      "hosts": ["test-host.example", "prod-host.example"],
      "match_type": 0
    },
    {
      "path": "/lotusdr/account/detail_new",
      "hosts": ["test-host.example", "prod-host.example"],
      "match_type": 0
    },
    {
      "path": "/lotusdr/account/audit_new",
      "hosts": ["test-host.example", "prod-host.example"],
      "match_type": 0
    },
    {
      "path": "/medicine/doctor/medicationV2",
      "hosts": ["test-host.example", "prod-host.example"],
      "match_type": 0
    }
  ]
}"""
    }
}
