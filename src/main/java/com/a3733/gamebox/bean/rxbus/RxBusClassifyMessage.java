package com.a3733.gamebox.bean.rxbus;

/**
 * Asks the main screen to open the classify page, optionally at a category id.
 */
public class RxBusClassifyMessage {

    private String classId;

    /**
     * Leaves classId null, which asks for the page without a particular category.
     */
    public RxBusClassifyMessage() {
    }

    public RxBusClassifyMessage(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }
}
