package com.evvitor.aibaopos.paysdk.jl;

/**
 * JL 订单查询请求
 */
public class OrderChnQueryRequest extends TransBaseRequest {
}
