/*
 * Carries a notification made of an ActionType saying what happened and an optional payload of any
 * type. The payload can be given at construction or attached later through setData.
 */
package com.tortatix.dospy.event;

public class ActionEvent<T> {

    private T data;

    private ActionType action;

    /**
     * Leaves data null, so getData returns null until setData is called.
     */
    public ActionEvent(ActionType action) {
        super();
        this.action = action;
    }

    public ActionEvent(ActionType action, T data) {
        super();
        this.action = action;
        this.data = data;
    }

    /***
     * get the data model,may be null
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /***
     * get the notify action
     */
    public ActionType getAction() {
        return action;
    }
}
