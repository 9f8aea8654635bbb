/*
 * Declares a logging contract of five single-letter methods, each taking two strings and returning
 * an int.
 */
package com.melnodor.photoview.log;

public abstract interface Logger
{
  /**
   * Every method has a two-string form and a form with a Throwable appended, so callers can pass
   * an exception or not.
   */
  public abstract int d(String paramString1, String paramString2);

  public abstract int d(String paramString1, String paramString2, Throwable paramThrowable);

  public abstract int e(String paramString1, String paramString2);

  public abstract int e(String paramString1, String paramString2, Throwable paramThrowable);

  public abstract int i(String paramString1, String paramString2);

  public abstract int i(String paramString1, String paramString2, Throwable paramThrowable);

  public abstract int v(String paramString1, String paramString2);

  public abstract int v(String paramString1, String paramString2, Throwable paramThrowable);

  public abstract int w(String paramString1, String paramString2);

  public abstract int w(String paramString1, String paramString2, Throwable paramThrowable);
}
