/*
 * Shared collect broadcast settings: one-minute interval, action, global toggle.
 */
package app.account

// 采集广播的相关配置
const val COLLECT_INTERVAL = 60 * 1000L
const val COLLECT_ACTION = "com.a3733.simulator.action.COLLECT"
var collectEnabled = true
