package com.sqbox.lib.delegate;

import android.app.ActivityManager;

/**
 * Stand-in for the SqBox sandbox hook that lets the host rewrite a sandboxed app's recents entry.
 */
public interface TaskDescriptionDelegate {
    ActivityManager.TaskDescription updateTaskDescription(ActivityManager.TaskDescription taskDescription);
}
