/*
 * Application class that hands itself to ApplicationManager after the base onCreate runs.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationManager.initWithApplication(this);
    }
}
