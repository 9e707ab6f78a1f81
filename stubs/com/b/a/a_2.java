// Stand-in for the crash-log SDK's logging call (no registry serves that SDK): it only writes the
// message to the log.
package com.b.a;

import android.util.Log;

public class a_2 {

    public static void a(String message) {
        Log.w("CrashLog", message);
    }
}
