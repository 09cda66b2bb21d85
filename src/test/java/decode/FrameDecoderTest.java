package decode;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FrameDecoderTest {

	@Test
	public void anUprightScreenSeesTheFrameTurnedClockwise() {
		// 3 x 2 frame:   a b c        turned, 2 x 3:   d a
		//                d e f                         e b
		//                                              f c
		byte[] frame = {'a', 'b', 'c', 'd', 'e', 'f'};
		assertArrayEquals(new byte[] {'d', 'a', 'e', 'b', 'f', 'c'}, FrameDecoder.rotateLuminance(frame, 3, 2));
	}
}
