/*
 * Declares an empty class with no fields or methods.
 */
package com.calvato.ui.order.bean;

public class OrderItemBean {
}
