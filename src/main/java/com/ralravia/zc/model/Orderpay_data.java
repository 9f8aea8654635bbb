package com.ralravia.zc.model;

/**
 * The payment part of a created support order.
 */
public class Orderpay_data {
}
