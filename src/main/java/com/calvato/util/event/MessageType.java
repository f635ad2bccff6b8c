/*
 * Four int codes for event types; they share the same upper 16 bits and differ only in the lower
 * 16.
 */
package com.calvato.util.event;

/**
 * 消息类型实体类
 */
public class MessageType {

    public static final int TYPE_1 = 0x00010001;// 消息类型1
    public static final int TYPE_2 = 0x00010002;// 消息类型2
    public static final int TYPE_3 = 0x00010003;// 消息类型3
    public static final int TYPE_4 = 0x00010004;// 消息类型4


}
