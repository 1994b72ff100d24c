package com.bytedance.ies.bullet.service.base.web

/**
 * The container's side of a web kit's clients.
 */
interface WebHandler
