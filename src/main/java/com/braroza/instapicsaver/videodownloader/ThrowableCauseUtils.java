/*
 * Finds the cause of a throwable across exception types that expose it in different ways. getCause
 * locks the shared name list and calls getCauseFromMethodNames, which tries known types first,
 * then reflectively calls the listed no-argument methods in order, then reads a public field named
 * detail. It returns the first Throwable found, or null. The class also offers stack-trace helpers
 * that split a trace into lines and trim the frames a cause shares with its wrapper.
 */
package com.braroza.instapicsaver.videodownloader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ThrowableCauseUtils {
    /**
     * Tried in this order, and the first non-null result wins, so getCause is checked before the
     * more specific names.
     */
    private static String[] exceptionMethodNames = {
            "getCause",
            "getNextException",
            "getTargetException",
            "getException",
            "getSourceException",
            "getRootCause",
            "getCausedByException",
            "getNested",
            "getLinkedException",
            "getNestedException",
            "getLinkedCause",
            "getThrowable"};

    /**
     * Both are resolved once in the static block. A failed lookup leaves the field null instead of
     * failing class initialization, and isCauseMethodAvailable reports this for getCause.
     */
    private static final Method getCauseMethod;
    private static final Method initCauseMethod;

    static {
        Method getCause = null;

        try {
            getCause = Throwable.class.getMethod("getCause", (Class[]) null);
        } catch (Exception e) {
            // ignore
        }

        getCauseMethod = getCause;

        Method initCause = null;
        try {
            initCause = Throwable.class.getMethod("initCause", Throwable.class);
        } catch (Exception e) {
            // ignore
        }
        initCauseMethod = initCause;
    }

    public static Throwable getCause(Throwable throwable) {
        synchronized (exceptionMethodNames) {
            return getCauseFromMethodNames(throwable, exceptionMethodNames);
        }
    }

    /**
     * Requires a public method, found by getMethod among the public methods including inherited
     * ones, that takes no arguments and is declared to return Throwable or a subtype. Any lookup
     * or invocation failure, including an exception thrown by the method itself, yields null.
     */
    private static Throwable getCauseByMethod(Throwable t, String methodName) {
        Method method = null;
        try {
            method = t.getClass().getMethod(methodName);
        } catch (NoSuchMethodException | SecurityException e) {
            // exception ignored
        }
        if (null != method
                && Throwable.class.isAssignableFrom(method.getReturnType())) {
            try {
                return (Throwable) method.invoke(t, EmptyArrays.emptyObjects);
            } catch (IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException e) {
                // exception ignored
            }
        }
        return null;
    }

    /**
     * A null methodNames falls back to the shared list, which is read under the same lock that
     * getCause takes. Null entries in the array are skipped.
     */
    public static Throwable getCauseFromMethodNames(Throwable throwable, String[] methodNames) {
        if (throwable == null) {
            return null;
        } else {
            Throwable cause = getCauseOfKnownType(throwable);
            if (cause != null) {
                return cause;
            } else {
                if (methodNames == null) {
                    synchronized (exceptionMethodNames) {
                        methodNames = exceptionMethodNames;
                    }
                }

                String[] names = methodNames;
                int length = names.length;

                for (int i = 0; i < length; ++i) {
                    String methodName = names[i];
                    if (methodName != null) {
                        cause = getCauseByMethod(throwable, methodName);
                        if (cause != null) {
                            break;
                        }
                    }
                }

                if (cause == null) {
                    cause = getFieldCause(throwable, "detail");
                }

                return cause;
            }
        }
    }

    /**
     * Walks both lists from the end in step and removes each cause frame that equals the wrapper
     * frame at the same distance from the end; comparison continues past a mismatch. Example: a
     * cause of [a, b, x, y] and a wrapper of [c, x, y] leave the cause as [a, b]. Elements must be
     * Strings, and only causeFrames is changed.
     */
    public static void removeCommonFrames(List causeFrames, List wrapperFrames) {
        if (causeFrames == null || wrapperFrames == null) {
            throw new IllegalArgumentException("The List must not be null");
        } else {
            int causeFrameIndex = causeFrames.size() - 1;
            int wrapperFrameIndex = wrapperFrames.size() - 1;

            while (causeFrameIndex >= 0 && wrapperFrameIndex >= 0) {
                String causeFrame = (String) causeFrames.get(causeFrameIndex);
                String wrapperFrame = (String) wrapperFrames.get(wrapperFrameIndex);
                if (causeFrame.equals(wrapperFrame)) {
                    causeFrames.remove(causeFrameIndex);
                }
                --causeFrameIndex;
                --wrapperFrameIndex;
            }

        }
    }

    public static boolean isCauseMethodAvailable() {
        return getCauseMethod != null;
    }

    /**
     * StringTokenizer treats each character of the separator as a delimiter and returns no empty
     * tokens, so blank lines are dropped.
     */
    static String[] tokenizeLines(String stackTrace) {
        StringTokenizer tok = new StringTokenizer(stackTrace, SystemProperties.lineSeparator);
        List list = new ArrayList();

        while (tok.hasMoreTokens()) {
            list.add(tok.nextToken());
        }

        return toStringArray(list);
    }

    private static String[] toStringArray(List stringList) {
        return (String[]) stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError with the same message.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Checks NestableThrowable first, then SQLException, then InvocationTargetException. Any other
     * type returns null, so the caller moves on to reflection.
     */
    private static Throwable getCauseOfKnownType(Throwable throwable) {
        return throwable instanceof NestableThrowable ? ((NestableThrowable) throwable).getCause() : (throwable instanceof SQLException ? ((SQLException) throwable).getNextException() : (throwable instanceof InvocationTargetException ? ((InvocationTargetException) throwable).getTargetException() : null));
    }

    private static Throwable getFieldCause(Throwable throwable, String fieldName) {
        Field field = null;
        try {
            field = throwable.getClass().getField(fieldName);
        } catch (NoSuchFieldException | SecurityException e) {
            // exception ignore
        }

        if (null != field
                && Throwable.class.isAssignableFrom(field.getType())) {
            try {
                return (Throwable) field.get(throwable);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // exception ignore
            }
        }

        return null;
    }
}
