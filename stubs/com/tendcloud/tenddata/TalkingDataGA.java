// Stand-in for the TalkingData game analytics service: sends nothing, it logs what init got under TAG.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init(" + context + ", " + appId + ", " + channelId + ")");
    }
}
