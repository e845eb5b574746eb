package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's callback that supplies a value (e.g. headers) when asked.
 */
public interface DynamicValueCallback<T> {
    T getValue();
}
