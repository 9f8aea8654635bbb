/*
 * Package-private contract for a password entry view: get, set and clear the entered text, switch
 * its visibility and choose a PasswordType.
 */
package com.melnodor.zc.view;

interface PasswordView {

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    String getPassWord();

    void setPassword(String password);

    void clearPassword();

    void setPasswordVisibility(boolean visible);

    void setPasswordType(PasswordType passwordType);

    void togglePasswordVisibility();
}
