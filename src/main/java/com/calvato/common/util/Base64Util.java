/*
 * Encodes bytes to standard padded Base64 text and decodes it back, using two lookup tables built
 * once in the static initializer. encode turns each three input bytes into four characters, then
 * handles one or two leftover bytes with "==" or "=" padding. decode first squeezes whitespace out
 * of the text and requires a multiple of four characters. It decodes every group but the last
 * strictly and lets only the last group carry padding. Malformed input returns null instead of
 * throwing.
 */
package com.calvato.common.util;

@SuppressWarnings("unused")
public final class Base64Util {
	private static final int ASCII_SIZE = 128;
	private static final int SIX_BIT_SIZE = 64;
	private static final int GROUP_BITS = (8 * 3);
	private static final int BYTE_BITS = 8;
	private static final int TWO_BYTE_SHIFT = (2 * 8);
	private static final int NIBBLE_SHIFT = 2 * 2;
	private static final int HIGH_BIT_MASK = 0xffffff80;
	private static char PAD_CHAR = '=';
	/**
	 * Indexed by character code below 128. Entries left at -1 mark characters outside the
	 * alphabet, which isBase64Char relies on.
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];

	private static char[] ENCODE_TABLE = new char[SIX_BIT_SIZE];

	static {
		int i;

		for (i = 0; i < ASCII_SIZE; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		int offset;
		for (i = 26, offset = 0; i <= 51; i++, offset++) {
			ENCODE_TABLE[i] = (char) ('a' + offset);
		}

		for (i = 52, offset = 0; i <= 61; i++, offset++) {
			ENCODE_TABLE[i] = (char) ('0' + offset);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isPad(final char c) {
		return (c == PAD_CHAR);
	}

	private static boolean isBase64Char(final char c) {
		// The range test comes first, so a character of 128 or above never indexes past the table.
		return ((c < ASCII_SIZE) && (DECODE_TABLE[c] != -1));
	}

	public static String encode(final byte[] data) {
		if (data == null) {
			return null;
		}
		int totalDataCount = data.length * BYTE_BITS;
		if (totalDataCount == 0) {
			return "";
		}

		// Works in bits: modNum3 is what remains after whole 24-bit groups, so it is only 0, 8 or
		// 16. For 4 bytes, 32 bits give one group and 8 leftover bits, which make an 8-character
		// result.
		int modNum3 = totalDataCount % GROUP_BITS;
		int groupNums = (totalDataCount / GROUP_BITS);
		// A partial group still takes four output characters, padding included.
		char[] encodeBytes = new char[(modNum3 == 0 ? groupNums : ((groupNums + 1)))
				* 4];

		byte d1 = 0, d2 = 0, d3 = 0;
		byte w1 = 0, w2 = 0, w3 = 0;
		byte lowNibble = 0, lowPair = 0;
		int i;
		int j = 0;
		int pos = 0;

		for (i = 0; i < groupNums; i++) {
			d1 = data[j++];
			d2 = data[j++];
			d3 = data[j++];

			lowNibble = (byte) (d2 & 0x0f);
			lowPair = (byte) (d1 & 0x03);

			// shift right without carrying the sign bit in
			w1 = ((d1 & HIGH_BIT_MASK) == 0) ? (byte) (d1 >> 2) : (byte) (((d1) >> 2) ^ 0xc0); 
			// The HIGH_BIT_MASK test is zero only for non-negative bytes. For negative bytes the
			// XOR clears exactly the sign bits the shift copied in: the top 4 bits here and the
			// top 6 for w3. For byte 0xFF, w1 becomes 63, so table indexes stay within 0..63.
			w2 = ((d2 & HIGH_BIT_MASK) == 0) ? (byte) (d2 >> 4) : (byte) (((d2) >> 4) ^ 0xf0);
			w3 = ((d3 & HIGH_BIT_MASK) == 0) ? (byte) (d3 >> 6) : (byte) (((d3) >> 6) ^ 0xfc);

			encodeBytes[pos++] = ENCODE_TABLE[w1];
			encodeBytes[pos++] = ENCODE_TABLE[w2 | (lowPair << 4)];
			encodeBytes[pos++] = ENCODE_TABLE[(lowNibble << 2) | w3];
			encodeBytes[pos++] = ENCODE_TABLE[d3 & 0x3f];
		}

		// After the loop j points at the first unread byte. Stepping back lets the pre-increment
		// reads below land on it.
		j -= 1;
		// One leftover byte yields two characters and "==". Byte 77 gives 19 and 1 << 4 = 16, so
		// the output is "TQ==".
		if (modNum3 == 8) { 
			d1 = data[++j];
			lowPair = (byte) (d1 & 0x03);

			w1 = ((d1 & HIGH_BIT_MASK) == 0) ? (byte) (d1 >> 2) : (byte) (((d1) >> 2) ^ 0xc0);

			encodeBytes[pos++] = ENCODE_TABLE[w1];
			encodeBytes[pos++] = ENCODE_TABLE[lowPair << 4];

			encodeBytes[pos++] = PAD_CHAR;
			encodeBytes[pos++] = PAD_CHAR;

		} else if (modNum3 == 16) {
			// Two leftover bytes yield three characters and one "=". The third character holds
			// d2's low four bits shifted up by two.
			d1 = data[++j];
			d2 = data[++j];

			lowNibble = (byte) (d2 & 0x0f);
			lowPair = (byte) (d1 & 0x03);

			w1 = ((d1 & HIGH_BIT_MASK) == 0) ? (byte) (d1 >> 2) : (byte) (((d1) >> 2) ^ 0xc0);
			w2 = ((d2 & HIGH_BIT_MASK) == 0) ? (byte) (d2 >> 4) : (byte) (((d2) >> 4) ^ 0xf0);

			encodeBytes[pos++] = ENCODE_TABLE[w1];
			encodeBytes[pos++] = ENCODE_TABLE[w2 | (lowPair << 4)];
			encodeBytes[pos++] = ENCODE_TABLE[lowNibble << 2];

			encodeBytes[pos++] = PAD_CHAR;
		}

		return new String(encodeBytes);
	}

	public static byte[] decode(final String s) {

		if (s == null) {
			return null;
		}

		char[] data = s.toCharArray();
		// Only space, CR, LF and tab are removed. Removal happens in place, so len counts the
		// characters left at the front of data.
		int len = stripWhitespace(data);

		if ((len % 4) != 0) {
			return null;
		}

		int numGroups = len / 4;
		// Empty or whitespace-only text decodes to an empty array, not null.
		if (numGroups == 0) {
			return new byte[0];
		}

		byte[] decodeBytes = new byte[3 * numGroups];
		int i = 0, j = 0;
		int pos = 0;
		char dataChar1;
		char dataChar2;
		char dataChar3;
		char dataChar4;

		// Every group but the last must be four alphabet characters. A "=" here fails isBase64Char
		// and the method returns null.
		for (i = 0; i < numGroups - 1; i++) {

			// The do-while(false) only forms a block that the early returns leave.
			do {
				dataChar1 = data[j++];
				if (!isBase64Char(dataChar1)) {
					return null;
				}

				dataChar2 = data[j++];
				if (!isBase64Char(dataChar2)) {
					return null;
				}

				dataChar3 = data[j++];
				if (!isBase64Char(dataChar3)) {
					return null;
				}

				dataChar4 = data[j++];
				if (!isBase64Char(dataChar4)) {
					return null;
				}

			} while (false);

			byte d1 = DECODE_TABLE[dataChar1];
			byte d2 = DECODE_TABLE[dataChar2];
			byte d3 = DECODE_TABLE[dataChar3];
			byte d4 = DECODE_TABLE[dataChar4];

			// Four 6-bit values hold 24 bits. The first byte takes d1's six bits and d2's top two,
			// the second takes d2's low four and d3's top four, and the third takes d3's low two
			// and all of d4.
			decodeBytes[pos++] = (byte) ((d1 << 2) | (d2 >> 4));
			decodeBytes[pos++] = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
			decodeBytes[pos++] = (byte) (d4 | (d3 << 6));

		}
		
		do {
			dataChar1 = data[j++];
			if (!isBase64Char(dataChar1)) {
				return null;
			}

			dataChar2 = data[j++];
			if (!isBase64Char(dataChar2)) {
				return null;
			}

			byte d1 = DECODE_TABLE[dataChar1];
			byte d2 = DECODE_TABLE[dataChar2];

			dataChar3 = data[j++];
			dataChar4 = data[j++];
			if (!isBase64Char(dataChar3) || !isBase64Char(dataChar4)) {

				// "xx==" carries one byte, so d2's low four bits must be zero, or null is
				// returned. With "TQ==", d1 = 19 and d2 = 16 give 76 | 1 = 77.
				if (isPad(dataChar3) && isPad(dataChar4)) {
					if ((d2 & 0xf) != 0) {
						return null;
					}

					// After the loop i equals numGroups - 1 and pos equals 3 * i, so the result
					// keeps the full groups plus this one byte.
					byte[] newDecodeBytes = new byte[3 * i + 1];
					System.arraycopy(decodeBytes, 0, newDecodeBytes, 0, 3 * i);
					newDecodeBytes[pos] = (byte) ((d1 << 2) | (d2 >> 4));
					return newDecodeBytes;
				} else if (!isPad(dataChar3) && isPad(dataChar4)) {
					// "xxx=" carries two bytes, so d3's low two bits must be zero.
					byte d3 = DECODE_TABLE[dataChar3];
					if ((d3 & 0x3) != 0) {
						return null;
					}

					byte[] newDecodeBytes = new byte[3 * i + 2];
					System.arraycopy(decodeBytes, 0, newDecodeBytes, 0, 3 * i);
					newDecodeBytes[pos++] = (byte) ((d1 << 2) | (d2 >> 4));
					newDecodeBytes[pos] = (byte) (((d3 >> 2) & 0xf) | ((d2 & 0xf) << 4));
					return newDecodeBytes;
				} else {
					// Padding in any other shape, such as "x=x=", is rejected.
					return null;
				}

			} else {
				// With no padding, the last group decodes to three bytes like the others and fills
				// the array exactly.
				byte d3 = DECODE_TABLE[dataChar3];
				byte d4 = DECODE_TABLE[dataChar4];

				decodeBytes[pos++] = (byte) (d1 << 2 | d2 >> 4);
				decodeBytes[pos++] = (byte) ((d2 & 0xf) << 4 | ((d3 >> 2) & 0xf));
				decodeBytes[pos++] = (byte) (d3 << 6 | d4);
			}
		} while (false);

		return decodeBytes;
	}

	private static int stripWhitespace(final char[] data) {
		if (data == null) {
			return 0;
		}

		int wpos = 0;
		// The read and write positions move through one array, and wpos never passes rpos, so
		// compacting in place never overwrites an unread character.
		for (int rpos = 0; rpos < data.length; rpos++) {
			if (isWhitespace(data[rpos]) == false) {
				data[wpos++] = data[rpos];
			}
		}

		return wpos;
	}

	private static boolean isWhitespace(final char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

}
