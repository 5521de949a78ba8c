/*
 * Turns Java-style backslash escapes in a string back into the characters they stand for. unescape
 * wraps unescapeInto with a StringWriter sized to the input and returns what was written.
 * unescapeInto walks the input once with two flags: one marks a pending backslash, and the other
 * marks that the four hex digits of a u escape are being collected.
 */
package com.braroza.instapicsaver.videodownloader;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class JavaStringUnescaper {

    /**
     * Returns null for null input, and also returns null when writing fails, after printing the
     * stack trace.
     */
    public static String unescape(String str) {
        String unescaped = null;
        if (str != null) {
            try {
                StringWriter writer = new StringWriter(str.length());
                unescapeInto(writer, str);
                unescaped = writer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return unescaped;
    }

    /**
     * Handles the escapes for double quote, apostrophe, b, f, n, r, t and uXXXX. Any other escaped character
     * is written as itself without the backslash, so "\\" becomes "\".
     */
    public static void unescapeInto(Writer writer, String str) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        } else if (str != null) {
            int sz = str.length();
            // Collects the hex digits that follow a backslash and u; a capacity of 4 matches the
            // four digits read.
            StringBuffer unicode = new StringBuffer(4);
            boolean hadSlash = false;
            boolean inUnicode = false;
            for (int i = 0; i < sz; i++) {
                char ch = str.charAt(i);
                // Example: the characters a, backslash, u, 0, 0, 4, 1, b give aAb, because the
                // four digits 0041 are parsed as hex 0x41 and written as that char.
                if (inUnicode) {
                    unicode.append(ch);
                    if (unicode.length() == 4) {
                        try {
                            // A non-hex character among the four makes parseInt throw. Any
                            // Throwable in this block, including an IOException from the write, is
                            // rethrown as an unchecked NestableRuntimeException whose message
                            // carries the collected digits.
                            int value = Integer.parseInt(unicode.toString(), 16);
                            writer.write((char) value);
                            unicode.setLength(0);
                            inUnicode = false;
                            hadSlash = false;
                        } catch (Throwable ex) {
                            throw new NestableRuntimeException(
                                    "Unable to parse unicode value: " + unicode, ex) {
                                // writeStackTrace is required by NestableThrowable and left
                                // abstract by NestableRuntimeException, so this anonymous subclass
                                // must give it a body.
                                @Override
                                public void writeStackTrace(PrintWriter out) {
                                }
                            };
                        }
                    }
                } else if (hadSlash) {
                    // Cleared before the switch so that every escape consumes exactly one
                    // character after the backslash.
                    hadSlash = false;
                    switch (ch) {
                        case '"':
                            writer.write('"');
                            break;

                        case '\'':
                            writer.write('\'');
                            break;

                        case 'b':
                            writer.write('\b');
                            break;

                        case 'f':
                            writer.write('\f');
                            break;

                        case 'n':
                            writer.write('\n');
                            break;

                        case 'r':
                            writer.write('\r');
                            break;

                        case 't':
                            writer.write('\t');
                            break;

                        case 'u':
                            // The next four characters go to the hex buffer instead of through
                            // this switch.
                            inUnicode = true;
                            break;

                        default:
                            writer.write(ch);
                            break;
                    }
                } else if (ch == '\\') {
                    hadSlash = true;
                } else {
                    writer.write(ch);
                }
            }

            // A lone trailing backslash is written back and not dropped.
            if (hadSlash)
                writer.write('\\');
        }
    }

}
