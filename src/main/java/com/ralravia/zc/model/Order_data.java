package com.ralravia.zc.model;

/**
 * The order part of a support order before it is confirmed (Trade/GetComfirmZCTrade).
 */
public class Order_data {
}
