/*
 * Holds a position plus either an integer action code or a BeanAction.
 */
package app.event

import com.a3733.gamebox.bean.BeanAction

class ActionItem {
    var position: Int

    var actionCode = 0

    var action: BeanAction? = null

    /**
     * Used alone, actionCode stays 0 and action stays null.
     */
    constructor(position: Int) {
        this.position = position
    }

    constructor(position: Int, action_code: Int) : this(position) {
        this.actionCode = action_code
    }

    constructor(position: Int, action: BeanAction?) : this(position) {
        this.action = action
    }
}
