/*
 * A generic event carrying an int type and an optional payload of type T. The one-argument
 * constructor leaves data null, and both fields can be changed later through setters.
 */
package com.calvato.util.event;

/**
 * 发布者的消息实体类
 */
public class EventMessage<T> {

    private int type;
    private T data;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
