package unnamed;

/**
 * How UserPrefs stores the user's id, phone, password, avatar and device id: letters are turned 13 places and digits
 * mirrored (d to 9-d), so that the stored text is not the plain value. The same call encodes and decodes; other bytes
 * stay as they are, so the text stays valid.
 */
public class TextCodec {
    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int b = data[i];
            if (b >= 'a' && b <= 'z') {
                b = 'a' + (b - 'a' + 13) % 26;
            } else if (b >= 'A' && b <= 'Z') {
                b = 'A' + (b - 'A' + 13) % 26;
            } else if (b >= '0' && b <= '9') {
                b = '9' - (b - '0');
            }
            out[i] = (byte) b;
        }
        return out;
    }
}
