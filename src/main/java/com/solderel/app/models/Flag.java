/*
 * Wraps one int field that shares the class name, which Java permits because fields and types use
 * separate namespaces.
 */
package com.solderel.app.models;

/**
 * 接口返回的Flag标识
 */
public class Flag {
    public int Flag;

}
