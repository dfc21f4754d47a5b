/*
 * Scans header text held in an Apache CharArrayBuffer. One method finds a character and lowercases
 * ASCII letters in place as it goes; the other tests for a prefix, ignoring case, after skipping
 * leading whitespace.
 */
package unnamed;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

class HttpHeaderUtils {
    static final char SPACE = ' ';

    private static char toLowerAscii(char c) {
        if ('A' <= c && c <= 'Z') {
            // Adding 32 moves 'A' to 'Z' onto 'a' to 'z', e.g. 'H' (72) becomes 'h' (104); every
            // other char is returned unchanged.
            c = (char) (c + 32);
        }
        return c;
    }

    /**
     * Mutates the buffer: every uppercase letter before the match, or in the whole buffer when
     * there is none, is lowercased. The test runs before lowering, so the match is exact-case.
     * Returns -1 when the character is absent.
     */
    static int findCharIndex(CharArrayBuffer data, int toFind) {
        int end = data.length();
        char[] buffer = data.buffer();
        for (int i = 0; i < end; i++) {
            char ch = buffer[i];
            if (ch == toFind) {
                return i;
            } else if ('A' <= ch && ch <= 'Z') {
                // lowercasify while searching
                buffer[i] = (char) (ch + 32);
            }
        }

        return -1;
    }

    static boolean startsWithIgnoreCase(CharArrayBuffer buffer, int start, String prefix) {
        int end = buffer.length();
        char[] buf = buffer.buffer();

        while (start < end && HTTP.isWhitespace(buf[start])) {
            start++;
        }

        // Stops early when fewer chars remain than the prefix needs, which keeps buf[start + i]
        // within the filled part of the buffer.
        if (end - start < prefix.length()) {
            return false;
        }

        boolean startsWith = true;
        for (int i = 0; startsWith && i < prefix.length(); i++) {
            char ch = buf[start + i];
            char prefch = prefix.charAt(i);
            // Either exact equality or equal lowercase forms counts, e.g. "Content-Type" against
            // the prefix "content-" returns true.
            if (ch != prefch && toLowerAscii(ch) != toLowerAscii(prefch)) {
                startsWith = false;
            }
        }
        return startsWith;
    }
}
