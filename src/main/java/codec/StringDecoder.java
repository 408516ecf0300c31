package codec;

import java.nio.charset.StandardCharsets;

/**
 * Gives the encoded strings of the code back as they are stored: it applies no key, so the
 * bytes come back as text unchanged.
 */
public class StringDecoder {

    /**
     * The key is ignored; bytes that are not valid UTF-8 come out as replacement characters.
     */
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
