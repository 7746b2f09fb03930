/*
 * Logs to Android's debug log under the tag JiePrint, prefixing each message with the caller's
 * file and method as read from the stack.
 */
package com.evsafen.ui.util;

import android.util.Log;

public class JiePrint {

    public static void print(Object object) {
        // Frame 1 of a fresh stack trace is the caller of print. Removing "java" turns "Foo.java"
        // into "Foo.", so the method name follows the dot.
        String prefix = "[" + new Exception().getStackTrace()[1].getFileName().replace("java", "") + new Exception().getStackTrace()[1].getMethodName() + "] ";
        if (object != null) {
            if (object instanceof Exception) {
                Exception error = (Exception) object;
                Log.d("JiePrint", prefix + "Error: " + error.getLocalizedMessage());
            } else {
                Log.d("JiePrint", prefix + object.toString());
            }
        } else {
            Log.d("JiePrint", prefix + "null");
        }
    }

    public static void printLine(Object object) {
        // Splits the text into 1000-character chunks, so 2500 characters give i = 0..2 and chunks
        // of 1000, 1000 and 500. Each chunk's prefix names printLine, since that is the caller
        // print sees.
        for (int i = 0; i <= object.toString().length() / 1000; i++) {
            print(object.toString().substring(i * 1000, Math.min((i + 1) * 1000, object.toString().length())));
        }
    }
}
