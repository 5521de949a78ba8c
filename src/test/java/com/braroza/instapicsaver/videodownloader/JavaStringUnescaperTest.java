/*
 * Checks that JavaStringUnescaper turns quote, apostrophe, tab, unicode, backslash and newline
 * escapes into characters, keeps a lone trailing backslash, and passes null through.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import org.junit.Test;

public class JavaStringUnescaperTest {

    @Test
    public void unescapesItsEscapesAndKeepsOthers() {
        assertEquals("say \"hi\" it's\tok é \\ \n x\\",
                JavaStringUnescaper.unescape("say \\\"hi\\\" it\\'s\\tok \\u00e9 \\\\ \\n x\\"));
        assertNull(JavaStringUnescaper.unescape(null));
    }

    @Test
    public void badUnicodeThrowsWithItsCharacters() {
        try {
            // "zq" are not hex digits, so the unicode escape fails; the message must quote its
            // characters and keep NumberFormatException as the cause.
            JavaStringUnescaper.unescape("\\u12zq");
            fail();
        } catch (NestableRuntimeException e) {
            assertTrue(e.getMessage().contains("12zq"));
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }
}
