/*
 * Contract for views that change their look when they gain or lose focus.
 */
package com.bridaro.view;

/**
 * @description 获得焦点的目标
 */
public interface FocusTarget {
    void setFocus(boolean focus);
}
