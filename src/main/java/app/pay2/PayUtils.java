package app.pay2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The pieces of a WeChat pay request made on the client: a random nonce, the time stamp in
 * seconds and the MD5 digest (lower-case hex) the request is signed with.
 */
class PayUtils {

	static String createNonce() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static long createTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	static String digest(byte[] data) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
