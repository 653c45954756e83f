// Stand-in for the channel SDK (no screens, no server): the answer of an Extend function.
package com.gamevivo;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
