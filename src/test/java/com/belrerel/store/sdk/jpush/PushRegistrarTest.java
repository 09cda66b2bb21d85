/*
 * Checks that PushRegistrar posts the alias and the tags to a handler as messages 1001 and 1002.
 * Also checks that JPushUtil.isEmptyExtras treats null, blank and empty-object extras as empty,
 * and an object with a field as not empty.
 */
package com.belrerel.store.sdk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {

	private final List<String> received = new ArrayList<String>();
	/**
	 * Records each message as its what and the text of its object; it runs only when the main
	 * looper is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(msg.what + " " + msg.obj);
		}
	};

	@Test
	public void theAliasGoesAs1001AndTheCommaSeparatedTagsAsASetIn1002() {
		PushRegistrar.registerAlias(" token1 ", handler);
		PushRegistrar.registerTags("vip, north,,vip", handler);
		shadowOf(Looper.getMainLooper()).idle();
		// The alias is trimmed. The tags are split on commas and trimmed, blanks are dropped and
		// duplicates merged in first-seen order, as a LinkedHashSet prints them.
		assertEquals(Arrays.asList("1001 token1", "1002 " + new LinkedHashSet<String>(Arrays.asList("vip", "north"))), received);
	}

	@Test
	public void anEmptyAliasOrNoTagsPostNothing() {
		// A blank alias, blank-only tags and null tags each post no message.
		PushRegistrar.registerAlias(" ", handler);
		PushRegistrar.registerTags(" , ", handler);
		PushRegistrar.registerTags(null, handler);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());
	}

	@Test
	public void extrasWithoutContentAreEmpty() {
		assertTrue(JPushUtil.isEmptyExtras(null));
		assertTrue(JPushUtil.isEmptyExtras(" "));
		assertTrue(JPushUtil.isEmptyExtras("{}"));
		assertFalse(JPushUtil.isEmptyExtras("{\"type\":\"1\"}"));
	}

}
