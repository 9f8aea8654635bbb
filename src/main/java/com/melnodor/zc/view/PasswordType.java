/*
 * Password input modes chosen through PasswordView.setPasswordType.
 */
package com.melnodor.zc.view;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
