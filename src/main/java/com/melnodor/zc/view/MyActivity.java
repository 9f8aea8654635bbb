/*
 * Base activity that, once created, is not finished by a touch outside its window.
 */
package com.melnodor.zc.view;

import android.app.Activity;
import android.os.Bundle;

public class MyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}
