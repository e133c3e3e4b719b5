/*
 * Cocos2d-x activity whose class initialiser loads the native library hellocpp before any instance
 * runs onCreate.
 */
package org.cocos2dx.hellocpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity {
    static {
         System.loadLibrary("hellocpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
