/*
 * Tests ThrowableCauseUtils and SystemProperties: finding a cause through getCause, a
 * getLinkedException method or a public detail field, trimming stack frames a cause shares with
 * its wrapper, and splitting text into lines. The two nested exceptions supply the non-standard
 * cause accessors.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThrowableCauseUtilsTest {

    public static class Linked extends Exception {
        private final Throwable linked;

        Linked(Throwable linked) {
            this.linked = linked;
        }

        public Throwable getLinkedException() {
            return linked;
        }
    }

    public static class Detailed extends Exception {
        public Throwable detail;
    }

    @Test
    public void causeIsFoundByMethodNameOrDetailField() {
        IllegalStateException root = new IllegalStateException();
        assertSame(root, ThrowableCauseUtils.getCause(new RuntimeException(root)));
        assertSame(root, ThrowableCauseUtils.getCause(new Linked(root)));
        Detailed detailed = new Detailed();
        detailed.detail = root;
        assertSame(root, ThrowableCauseUtils.getCause(detailed));
        assertNull(ThrowableCauseUtils.getCause(null));

        // With explicit names only those are tried: the null entry is skipped and Linked has no
        // getNested, so no cause is found.
        assertNull(ThrowableCauseUtils.getCauseFromMethodNames(new Linked(root), new String[]{null, "getNested"}));
        assertSame(root, ThrowableCauseUtils.getCauseFromMethodNames(new Linked(root), new String[]{null, "getLinkedException"}));
    }

    @Test
    public void commonTailFramesAreRemovedFromTheCauseOnly() {
        List<String> cause = new ArrayList<>(Arrays.asList("c1", "c2", "main", "start"));
        List<String> wrapper = new ArrayList<>(Arrays.asList("w1", "main", "start"));
        // Frames equal from the end, "main" and "start", are removed from the cause list alone;
        // the wrapper keeps its full list.
        ThrowableCauseUtils.removeCommonFrames(cause, wrapper);
        assertEquals(Arrays.asList("c1", "c2"), cause);
        assertEquals(Arrays.asList("w1", "main", "start"), wrapper);
        try {
            // A null list is rejected with IllegalArgumentException.
            ThrowableCauseUtils.removeCommonFrames(null, wrapper);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void shortJavaVersionLoadsAsZero() throws Exception {
        String saved = System.getProperty("java.version");
        System.setProperty("java.version", "0");
        try {
            // A loader with no parent loads a second copy of SystemProperties, whose static
            // initializer reads the changed java.version.
            URLClassLoader loader = new URLClassLoader(new URL[]{SystemProperties.class.getProtectionDomain().getCodeSource().getLocation()}, null);
            Class<?> loaded = Class.forName(SystemProperties.class.getName(), true, loader);
            // A version string too short to parse gives javaVersionInt 0.
            assertEquals(0, loaded.getField("javaVersionInt").getInt(null));
        } finally {
            System.setProperty("java.version", saved);
        }
    }

    @Test
    public void linesAreSplitWithoutEmptyOnes() {
        String separator = SystemProperties.lineSeparator;
        // Consecutive and trailing separators yield no empty lines.
        assertArrayEquals(new String[]{"a", "b"}, ThrowableCauseUtils.tokenizeLines("a" + separator + separator + "b" + separator));
    }
}
