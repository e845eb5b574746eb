package com.bytedance.applog.store.kv;

/**
 * Stand-in for ByteDance AppLog's key-value store setting; only the default exists here.
 */
public class KVStoreConfig {
    public static final KVStoreConfig DEFAULT_CONFIG = new KVStoreConfig();
}
