package com.a3733.gamebox.bean.error;

import java.io.Serializable;

public class SignError implements Serializable {
    private String id;
    private String lMd5;
    private String sMd5;
    private String taskTag;

    /**
     * Arguments go id, taskTag, sMd5, lMd5. Swapping the two hashes compiles without warning.
     */
    public SignError(String id, String taskTag, String sMd5, String lMd5) {
        this.id = id;
        this.taskTag = taskTag;
        this.sMd5 = sMd5;
        this.lMd5 = lMd5;
    }
}
