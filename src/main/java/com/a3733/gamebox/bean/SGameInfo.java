package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * floatingGameInfo sits at the top level, not under a data wrapper.
 */
public class SGameInfo extends JBeanBase implements Serializable {
    private FloatingGameInfoBean floatingGameInfo;

    public FloatingGameInfoBean getFloatingGameInfo() {
        return floatingGameInfo;
    }

    /**
     * Inherits from SandBoxGameConfig, which declares no fields, so classId is its only data.
     */
    public static class FloatingGameInfoBean extends SandBoxGameConfig {
        private int classId;

        public int getClassId() {
            return classId;
        }
    }
}
