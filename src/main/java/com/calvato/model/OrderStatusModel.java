package com.calvato.model;

/**
 * 订单支付状态（支付成功时返回）
 */
public class OrderStatusModel {
}
