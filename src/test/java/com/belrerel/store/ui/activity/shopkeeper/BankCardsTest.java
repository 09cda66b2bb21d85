/*
 * Robolectric tests drive the bank card flow for a buyer, starting logged out with the API at the
 * test server. The wallet's bind entry opens the card list; with no card, the list finishes and
 * opens add-card. There, a card number is typed, its bank looked up at 8 digits and accepted at
 * 19. Holder, ID and phone are then checked, an SMS code confirms the card, and the card can then
 * be listed, opened and unbound. The second test covers what the verification screen refuses.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.MyWalletActivity;
import com.belrerel.store238.R;
import support.ServedTest;

/** The bank cards: the list (none opens add-card), adding one in three steps, its details and unbinding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardsTest extends ServedTest {

	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	/** Types the digits one by one, as a user does. */
	private static void typeDigits(Activity a, String digits) {
		EditText field = a.findViewById(R.id.input_card_number);
		for (char c : digits.toCharArray()) {
			// Appending one character at a time fires the field's text watchers per keystroke, as
			// typing does, rather than once for the whole string.
			field.append(String.valueOf(c));
		}
	}

	/** The card list as the wallet's "bind a bank card" entry opens it. */
	private static ShopkeeperTieOnCardActivity cards() {
		MyWalletActivity wallet = start(MyWalletActivity.class, intent(MyWalletActivity.class));
		wallet.findViewById(R.id.the_immediate_binding).performClick();
		return next(wallet, ShopkeeperTieOnCardActivity.class);
	}

	private static void layoutPass(Activity a) {
		// A layout pass on the panicbuying_list view of the given screen, which in these tests
		// stands for the keyboard closing before a button is pressed.
		a.findViewById(R.id.panicbuying_list).getViewTreeObserver().dispatchOnGlobalLayout();
	}

	private static VerificationBankCardActivity verification() {
		ShopkeeperTieOnCardActivity list = cards();
		// With no card bound, the list closes itself and starts add-card.
		until(list::isFinishing); // no card yet: on to adding one
		AddBankCardActivity add = next(list, AddBankCardActivity.class);
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // the first touch: no field focused yet
		typeDigits(add, "62220202");
		// The bank is looked up once 8 digits are in, and its layout becomes visible.
		until(() -> add.bankLayout.getVisibility() == View.VISIBLE); // looked up at 8 digits
		assertEquals("ICBC", text(add, R.id.card_name));
		typeDigits(add, "009");
		add.findViewById(R.id.next_step).performClick(); // 11 digits: not yet
		assertNull(shadowOf(add).getNextStartedActivity());
		typeDigits(add, "98877665");
		// All 19 digits are shown in groups of four, and next then opens verification.
		assertEquals("6222 0202 0099 8877 665", text(add, R.id.input_card_number));
		shot(add, "card-add");
		add.findViewById(R.id.next_step).performClick();
		return next(add, VerificationBankCardActivity.class);
	}

	private static void fill(VerificationBankCardActivity a, String holder, String id, String phone) {
		type(a, R.id.input_cardholder, holder);
		type(a, R.id.input_the_id, id);
		type(a, R.id.input_phone_number, phone);
		layoutPass(a);
		a.findViewById(R.id.next_step).performClick();
	}

	@Test
	public void aCardIsAddedWithItsSmsCodeListedAndUnbound() {
		login(BUYER);
		VerificationBankCardActivity v = verification();
		assertEquals("ICBC", text(v, R.id.the_bank_card));
		assertEquals("6222 0202 0099 8877 665", text(v, R.id.the_card_number));
		fill(v, "Li Ming", "11010519491231002X", "13800000001");
		until(v::isFinishing);
		SMSVerificationBankCardActivity sms = next(v, SMSVerificationBankCardActivity.class);
		// The prompt shows the phone masked as 138****0001.
		assertEquals(str(R.string.input_verification_code, "138****0001"), text(sms, R.id.input_verification_code));
		until(() -> server.smsCode("13800000001") != null);
		// The button counts down once a code has been sent, first showing 59.
		until(() -> str(R.string.re_acquisition2, 59).equals(text(sms, R.id.sms_verification_btn)));
		shot(sms, "card-sms");
		sms.findViewById(R.id.sms_verification_btn).performClick(); // counting down: no new code
		settle();
		assertEquals(str(R.string.re_acquisition2, 59), text(sms, R.id.sms_verification_btn));

		// Picks a code that differs from the served one: 111111 when the server's code is 000000,
		// otherwise 000000.
		type(sms, R.id.sms_verification, server.smsCode("13800000001").equals("000000") ? "111111" : "000000");
		layoutPass(sms);
		sms.findViewById(R.id.next_step).performClick();
		toasted(R.string.validation_failed);
		type(sms, R.id.sms_verification, server.smsCode("13800000001"));
		layoutPass(sms);
		sms.findViewById(R.id.next_step).performClick();
		until(sms::isFinishing);
		assertEquals(str(R.string.add_success), toast());
		// Advancing 61 seconds lets the countdown that showed 59 run out, after which the button
		// offers to fetch a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(str(R.string.re_acquisition3), text(sms, R.id.sms_verification_btn));

		ShopkeeperTieOnCardActivity list = cards();
		until(() -> list.cardAdapter != null);
		View card = row(list.cardListView, 0);
		assertEquals("ICBC", text(card, R.id.card_name));
		// The row shows the card kind and the last four digits of 6222020200998877665, which are
		// 7665.
		assertEquals(str(R.string.savings_deposit_card) + "  " + str(R.string.last_digits_number) + " 7665", text(card, R.id.card_number));
		shot(list, "cards");
		card.findViewById(R.id.child_lay).performClick();
		BankCardDetailsActivity details = next(list, BankCardDetailsActivity.class);
		assertEquals("ICBC", text(details, R.id.card_name));
		shot(details, "card-details");
		details.findViewById(R.id.the_unbind).performClick();
		until(details::isFinishing);
		assertEquals(str(R.string.unbundling_success), toast());
		// Once the card is unbound the list is empty again, so it closes and opens add-card as
		// before.
		ShopkeeperTieOnCardActivity empty = cards();
		until(empty::isFinishing);
		assertEquals(AddBankCardActivity.class.getName(), nextName(empty));
	}

	@Test
	public void theBankChecksTheHolderTheIdAndThePhoneAndTheAgreementMustBeTicked() {
		login(BUYER);
		VerificationBankCardActivity v = verification();
		fill(v, "Li Ming 2", "11010519491231002X", "13800000001");
		// A digit in the holder name is refused with realname_have_character.
		toasted(R.string.realname_have_character);
		fill(v, "Li Ming", "1101051949", "13800000001");
		// A 10-character ID is refused as incorrect.
		toasted(R.string.incorrect_idcard);
		fill(v, "Li Ming", "11010519491231002X", "5550100");
		// A seven-digit phone passes the screen's own checks but is refused by the server, whose
		// message is shown as a toast.
		until(() -> "The bank does not know this phone number".equals(toast()));
		shot(v, "card-verify");

		// Unticking the agreement clears submitEnabled, so a valid form afterwards starts nothing.
		v.findViewById(R.id.check_box).performClick(); // the agreement unticked: next does nothing
		assertTrue(!v.submitEnabled);
		fill(v, "Li Ming", "11010519491231002X", "13800000001");
		settle();
		assertNull(shadowOf(v).getNextStartedActivity());
		v.findViewById(R.id.unionpay_service_agreement).performClick();
		// The agreement link opens a screen whose strUrl is the API's agreement URL.
		assertEquals(ApiUrls.bankCardAgreementUrl, shadowOf(v).getNextStartedActivity().getStringExtra("strUrl"));
	}
}
