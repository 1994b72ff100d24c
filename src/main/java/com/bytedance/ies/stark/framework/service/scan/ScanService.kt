package com.bytedance.ies.stark.framework.service.scan

/**
 * The devtools QR scan service a host registers.
 */
interface ScanService
