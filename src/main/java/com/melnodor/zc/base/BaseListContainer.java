/*
 * Generic response holder with a success flag, message, error code, typed list and untyped header
 * data.
 */
package com.melnodor.zc.base;

import java.util.List;

public class BaseListContainer<T> {
  public boolean success;
  public String message;
  public int errorCode;
  public List<T> list;
  public Object headData;
}
