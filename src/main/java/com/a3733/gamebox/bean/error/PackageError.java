package com.a3733.gamebox.bean.error;

import java.io.Serializable;

public class PackageError implements Serializable {
    private String id;
    private String lPackageName;
    private String sPackageName;
    private String taskTag;

    /**
     * Argument order is id, taskTag, sPackageName, lPackageName. The last two are both Strings, so
     * swapping them still compiles.
     */
    public PackageError(String id, String taskTag, String sPackageName, String lPackageName) {
        this.id = id;
        this.taskTag = taskTag;
        this.sPackageName = sPackageName;
        this.lPackageName = lPackageName;
    }
}
