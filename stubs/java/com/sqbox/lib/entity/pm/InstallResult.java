package com.sqbox.lib.entity.pm;

/**
 * Stand-in for SqBox's install outcome.
 */
public class InstallResult {
    public boolean success = true;
    public String packageName;
    public String msg;

    public InstallResult installError(String msg) {
        this.msg = msg;
        this.success = false;
        return this;
    }
}
