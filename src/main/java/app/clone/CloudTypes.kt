/*
 * These are the string values that CloudMagic.applyCloudType assigns for stored types 0, 1 and 2.
 */
package app.clone

const val CLOUD_MOUNTED_TYPE = "cloud_mounted"
const val ECLOUD_TYPE = "ecloud"
const val ECLOUD_BY_TYPE = "ecloud_by"
