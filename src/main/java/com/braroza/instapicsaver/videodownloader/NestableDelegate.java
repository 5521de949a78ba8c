package com.braroza.instapicsaver.videodownloader;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Prints the stack trace of a NestableThrowable and of each of its causes, one "Caused by: "
 * before each cause. A cause's frames that the throwable it caused also has are left out.
 */
public class NestableDelegate {

    private final Throwable nestable;

    public NestableDelegate(NestableThrowable nestable) {
        this.nestable = (Throwable) nestable;
    }

    public void printStackTrace() {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintStream out) {
        PrintWriter writer = new PrintWriter(out, false);
        printStackTrace(writer);
        writer.flush();
    }

    public void printStackTrace(PrintWriter out) {
        List<List<String>> traces = new ArrayList<>();
        for (Throwable throwable = nestable; throwable != null; throwable = ThrowableCauseUtils.getCause(throwable)) {
            traces.add(getOwnFrames(throwable));
        }
        // From the last cause up, so that each is compared with the untrimmed trace before it.
        for (int i = traces.size() - 1; i > 0; i--) {
            ThrowableCauseUtils.removeCommonFrames(traces.get(i), traces.get(i - 1));
        }
        synchronized (out) {
            for (int i = 0; i < traces.size(); i++) {
                if (i > 0) {
                    out.print("Caused by: ");
                }
                for (String line : traces.get(i)) {
                    out.println(line);
                }
            }
        }
        out.flush();
    }

    /**
     * The lines of one throwable's trace, up to its first "Caused by: ": the causes are printed
     * one by one after it.
     */
    private static List<String> getOwnFrames(Throwable throwable) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text, true);
        if (throwable instanceof NestableThrowable) {
            // Its printStackTrace comes back to a delegate, so it writes its trace itself.
            ((NestableThrowable) throwable).writeStackTrace(writer);
        } else {
            throwable.printStackTrace(writer);
        }
        List<String> frames = new ArrayList<>(Arrays.asList(ThrowableCauseUtils.tokenizeLines(text.toString())));
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).startsWith("Caused by: ")) {
                return new ArrayList<>(frames.subList(0, i));
            }
        }
        return frames;
    }
}
