package com.tencent.qqmini.minigame;

/**
 * Stand-in for the QQ mini-game SDK's resource ids that the host uses (the capsule container id).
 */
public final class R {
    public static final class id {
        public static final int container_top_btns = 0x0c0f0001;
    }
}
