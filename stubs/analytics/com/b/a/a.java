// Stand-in for the analytics SDK the app reports events and sessions to (com.b.a.a, outside code
// that is not to be had here): every call is a no-op.
package com.b.a;

import android.content.Context;

public class a {
    public static void a(Context context, String event) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
