/*
 * Checks RsaSigner.sign against a freshly generated RSA key pair. The signature must verify as
 * SHA1withRSA over the UTF-8 bytes of the text and sit on a single Base64 line. It must come back
 * as empty text when the key text cannot be read.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaSignerTest {

	/**
	 * The subject holds non-ASCII characters, so a signer that used another charset would fail
	 * verification.
	 */
	private static final String ORDER = "partner=\"2088\"&seller_id=\"s\"&out_trade_no=\"A1\"&subject=\"商品\"&total_fee=\"0.01\"";

	private static boolean verifies(String content, String signature, KeyPair pair) throws Exception {
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		// The basic decoder rejects line breaks, so a wrapped signature would throw here instead
		// of verifying.
		return verifier.verify(Base64.getDecoder().decode(signature));
	}

	@Test
	public void theSignatureIsSha1WithRsaOfTheUtf8TextOnOneBase64Line() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The PKCS#8 key is given as MIME Base64, which wraps its lines, so the signer must accept
		// wrapped key text.
		String key = Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded());

		String signature = RsaSigner.sign(ORDER, key);

		assertFalse(signature.contains("\n"));
		assertTrue(verifies(ORDER, signature, pair));
		// Appending a field must break verification, which shows that the signature covers exactly
		// the given text.
		assertFalse(verifies(ORDER + "&body=\"x\"", signature, pair));
	}

	@Test
	public void aKeyThatCantBeReadGivesAnEmptySignature() {
		assertEquals("", RsaSigner.sign(ORDER, "bm90IGEga2V5"));
		assertEquals("", RsaSigner.sign(ORDER, ""));
	}

}
