// Stand-in for the channel SDK's extension functions (no screens, no server): function 105, the real-name check,
// is supported once the channel's answer is given with setRealNameAnswer.
package com.gamevivo;

import android.app.Activity;

import org.json.JSONObject;

public class Extend {

    private static final int REAL_NAME = 105;

    private static final Extend instance = new Extend();

    private JSONObject realNameAnswer;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 9;
    }

    // the channel's answer: uid, age, realName, resumeGame, other; null: the channel has no real-name check
    public void setRealNameAnswer(JSONObject answer) {
        realNameAnswer = answer;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == REAL_NAME && realNameAnswer != null;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onSuccess(realNameAnswer);
    }
}
