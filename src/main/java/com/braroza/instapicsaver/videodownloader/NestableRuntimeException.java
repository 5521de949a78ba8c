/*
 * Unchecked exception that keeps its own cause field and routes all three printStackTrace
 * overloads to a NestableDelegate built around this instance. Subclasses must supply
 * writeStackTrace from NestableThrowable, because this class is abstract and does not define it.
 */
package com.braroza.instapicsaver.videodownloader;

import java.io.PrintStream;
import java.io.PrintWriter;

@SuppressWarnings("UnusedDeclaration")
public abstract class NestableRuntimeException
        extends RuntimeException
        implements NestableThrowable {

    protected NestableDelegate delegate = new NestableDelegate(this);

    private Throwable cause = null;

    public NestableRuntimeException() {
        super();
    }

    public NestableRuntimeException(Throwable cause) {
        super();
        this.cause = cause;
    }

    public NestableRuntimeException(String msg, Throwable cause) {
        super(msg);
        this.cause = cause;
    }

    /**
     * Prints through RuntimeException's own printing and bypasses the delegate.
     */
    public final void printOwnStackTrace(PrintWriter out) {
        super.printStackTrace(out);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    /**
     * Falls back to cause.toString() when no message was given, as with the cause-only
     * constructor. Returns null when both the message and the cause are absent.
     */
    @Override
    public String getMessage() {
        if (super.getMessage() != null) {
            return super.getMessage();
        } else if (cause != null) {
            return cause.toString();
        } else {
            return null;
        }
    }

    @Override
    public void printStackTrace() {
        delegate.printStackTrace();
    }

    @Override
    public void printStackTrace(PrintStream out) {
        delegate.printStackTrace(out);
    }

    @Override
    public void printStackTrace(PrintWriter out) {
        delegate.printStackTrace(out);
    }
}
