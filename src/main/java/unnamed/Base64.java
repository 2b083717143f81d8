/*
 * Encodes bytes as standard Base64 text with '+', '/' and '=' padding, using lookup tables filled
 * once in the static block. encode walks the input three bytes at a time, splitting each 24-bit
 * group into four 6-bit table indexes, then pads a final one- or two-byte group.
 */
package unnamed;

/**
 * Base64 编码
 */
public final class Base64 {

    /** Lookup table that translates Base64 alphabet characters into their 6-bit values. */
    private static final byte[] decodeTable = new byte[128];
    /** Lookup table that translates 6-bit values into their Base64 alphabet characters. */
    private static final char[] encodeTable = new char[64];

    static {
        int i;
        int j;
        // Every code outside the alphabet maps to -1; the loops below overwrite A-Z with 0-25, a-z
        // with 26-51 and 0-9 with 52-61.
        for (i = 0; i < 128; i++) decodeTable[i] = -1;
        for (i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte) (i - 'A');
        for (i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte) (i - 'a' + 26);
        for (i = '9'; i >= '0'; i--) decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        for (i = 0; i <= 25; i++) encodeTable[i] = (char) ('A' + i);
        for (i = 26, j = 0; i <= 51; i++, j++) encodeTable[i] = (char) ('a' + j);
        for (i = 52, j = 0; i <= 61; i++, j++) encodeTable[i] = (char) ('0' + j);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) return null;
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) return "";
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[] = null;
        // Four chars per started 3-byte group: 1 byte gives 4 chars, 4 bytes give 8.
        encodedData = new char[((fewerThan24bits != 0) ? (numberTriplets + 1) * 4 : numberTriplets * 4)];
        byte k, l, b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Java bytes are signed, so >> copies the sign bit; for a negative byte the XOR clears
            // those copied high bits. For 0xFF, (-1 >> 2) ^ 0xc0 casts back to 63.
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);
            encodedData[encodedIndex++] = encodeTable[val1];
            // Trace for "Man": 'M'=77 gives index 19 ('T'); its low two bits k=1 join 'a'=97 >> 4
            // = 6 as 22 ('W'); the low nibble of 'a' (1) and 'n'=110 >> 6 = 1 give 5 ('F'); 110 &
            // 0x3f = 46 ('u'), so "TWFu".
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }
        // One leftover byte gives two chars and "=="; two leftover bytes give three chars and one
        // '='. The missing low bits are zero, so k << 4 and l << 2 stay below 64.
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }
        return new String(encodedData);
    }
}
