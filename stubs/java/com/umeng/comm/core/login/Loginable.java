// Working replacement (umeng community SDK): the app's own login, which names the community user.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    void login(Context context, LoginListener listener);
}
