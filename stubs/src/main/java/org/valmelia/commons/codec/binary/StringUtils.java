// Stand-in for the app's copy of commons-codec StringUtils: hands on to org.apache.commons.codec (served).
package org.valmelia.commons.codec.binary;

public class StringUtils {

    public static boolean equals(CharSequence a, CharSequence b) {
        return org.apache.commons.codec.binary.StringUtils.equals(a, b);
    }
}
