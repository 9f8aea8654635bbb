/*
 * Shows the about screen: it sets the layout, wires the title bar logo to close the screen, sets
 * the title text and bar color, and then writes the app's installed version name into the banbei
 * text view. If the version lookup throws, the stack trace is printed and the text view keeps
 * whatever text the layout gave it.
 */
package com.melnodor.zc.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.melnodor.zc.R;

public class AboutUsActivity extends AbActivity {
    
    
    private TextView banbei;
    private AbTitleBar mAbTitleBar = null;

    

    
        
           @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.about_us_layout);
        
        // This lookup only works after setAbContentView has set the layout; before that call the
        // view would not be found.
        banbei=(TextView)findViewById(R.id.banbei);
        
        
        mAbTitleBar = this.getTitleBar();
            
            mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    finish();
                }
            });
            
            mAbTitleBar.setTitleText("关于我们");
            mAbTitleBar.setTitleBarBackgroundColor(Color.parseColor("#11d1ac"));
            
            
            try {
                String versionName = getVersionName(); 
                // Tabs space out the fixed label, the letter V and the version name, so a version
                // name of 2.0 ends the text with V, a tab, then 2.0.
                banbei.setText("捕梦 \t\tV\t"+versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        
    }

    /**
     * Asks the package manager about this app's own package with no flags; getPackageInfo throws
     * NameNotFoundException when the name is unknown, and onCreate catches it as a plain
     * Exception.
     */
    private String getVersionName() throws Exception { 
        //获取包管理器 
        PackageManager packageManager = getPackageManager(); 
        //获取包信息 
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0); 

    return packInfo.versionName; 
    }
    
    
}
