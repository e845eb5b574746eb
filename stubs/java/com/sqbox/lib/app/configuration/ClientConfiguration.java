package com.sqbox.lib.app.configuration;

/**
 * Stand-in for SqBox's host configuration handed over when the sandbox is attached.
 */
public abstract class ClientConfiguration {
    public abstract String getHostPackageName();
}
