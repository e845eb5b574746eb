package com.sqbox.lib.utils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for SqBox's ABI check: reads which lib/&lt;abi&gt;/ folders an APK holds.
 */
public class AbiUtils {
    private final Set<String> abis = new HashSet<>();

    public AbiUtils(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/") && name.endsWith(".so")) {
                    String[] parts = name.split("/");
                    if (parts.length > 2) abis.add(parts[1]);
                }
            }
        } catch (IOException ignored) {
            // An unreadable APK is treated as having no native code.
        }
    }

    /** True when the APK has no native libraries, so it runs on any ABI. */
    public boolean isEmptyAib() {
        return abis.isEmpty();
    }

    public boolean is64Bit() {
        return abis.contains("arm64-v8a") || abis.contains("x86_64");
    }
}
