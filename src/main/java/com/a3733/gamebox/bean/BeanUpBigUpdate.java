package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Wraps one BeanGame; getGame returns null when none was filled.
 */
public class BeanUpBigUpdate implements Serializable {
    private BeanGame game;

    public BeanGame getGame() {
        return game;
    }
}
