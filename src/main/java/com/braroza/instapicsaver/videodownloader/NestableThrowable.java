/*
 * Contract for exceptions that expose a cause and write their stack trace.
 */
package com.braroza.instapicsaver.videodownloader;

import java.io.PrintWriter;

public interface NestableThrowable {
    Throwable getCause();

    void writeStackTrace(PrintWriter writer);
}
