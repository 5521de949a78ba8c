/*
 * Tests NestableRuntimeException through a small subclass. getMessage falls back to the cause, and
 * printStackTrace writes the wrapper's trace, then the cause's, with frames shared by both printed
 * once.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NestableRuntimeExceptionTest {

    static class Wrapper extends NestableRuntimeException {
        Wrapper(String message, Throwable cause) {
            super(message, cause);
        }

        @Override
        public void writeStackTrace(PrintWriter out) {
            // Delegating to printOwnStackTrace is all the subclass adds, so the tests see the base
            // class's handling.
            printOwnStackTrace(out);
        }
    }

    @Test
    public void messageFallsBackToTheCause() {
        IllegalStateException cause = new IllegalStateException("inner");
        assertEquals("outer", new Wrapper("outer", cause).getMessage());
        // With no message the cause's toString is used; with neither message nor cause the result
        // is null.
        assertEquals(cause.toString(), new Wrapper(null, cause).getMessage());
        assertNull(new Wrapper(null, null).getMessage());
    }

    @Test
    public void traceHoldsBothWithSharedFramesOnce() {
        IllegalStateException cause = new IllegalStateException("inner");
        StringWriter text = new StringWriter();
        new Wrapper("outer", cause).printStackTrace(new PrintWriter(text));
        String trace = text.toString();
        assertTrue(trace.startsWith(Wrapper.class.getName() + ": outer"));
        assertTrue(trace.contains("Caused by: java.lang.IllegalStateException: inner"));
        // The test method's caller is in both traces; it is printed once, for the wrapper.
        String shared = "at " + new Throwable().getStackTrace()[1];
        // Equal first and last index means the frame appears exactly once, and it precedes "Caused
        // by", so it was dropped from the cause's part.
        assertEquals(trace.indexOf(shared), trace.lastIndexOf(shared));
        assertTrue(trace.indexOf(shared) < trace.indexOf("Caused by"));
    }
}
