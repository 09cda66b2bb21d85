/*
 * Keeps the card number field grouped in blocks of four digits while the user types, and writes
 * the bare digit string into shared state on the owning add-card activity. Each change regroups
 * the text and rewrites the field only when the result differs. It then uses the digit count to
 * set the ready flag, the next button background, the bank layout visibility and whether
 * submitBankCard is called.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrerel.store238.R;

class CardNumberTextWatcher implements TextWatcher {
    final AddBankCardActivity activity;

    CardNumberTextWatcher(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // The flag is cleared first, so an empty field skips the block below and leaves it false,
        // with cardNumber keeping its previous value.
        activity.cardInfoReady = false;
        if (charSequence != null && charSequence.length() != 0) {
            // regroup the typed digits in blocks of four
            StringBuilder formattedCard = new StringBuilder();
            String text = charSequence.toString();

            for (int j = 0; j < text.length(); j++) {
                // Spaces and any other non-digits are dropped here, and a space is put back
                // whenever the builder reaches a multiple of five characters. Typing 12345 gives
                // 1234 5, and 1234 56 comes out unchanged.
                if (Character.isDigit(text.charAt(j))) {
                    if ((j + 1) % 5 == 0) {
                        formattedCard.append(text.charAt(j));
                    } else if (text.charAt(j) != ' ') {
                        formattedCard.append(text.charAt(j));
                    }

                    if (formattedCard.length() % 5 == 0) {
                        if (formattedCard.charAt(formattedCard.length() - 1) != ' ') {
                            formattedCard.insert(formattedCard.length() - 1, ' ');
                        }
                    }
                    if (j == formattedCard.length() - 1) {
                        if (formattedCard.charAt(j) == ' ') {
                            formattedCard.deleteCharAt(j);
                        }
                    }
                }
            }

            // setText calls this watcher again. For grouped input such as 1234 56, the second pass
            // yields the same string, so it does not rewrite again, and the cursor is moved to the
            // end.
            if (!formattedCard.toString().equals(charSequence.toString())) {
                activity.cardNumberInput.setText(formattedCard.toString());
                activity.cardNumberInput.setSelection(formattedCard.length());
            }

            activity.cardNumber = formattedCard.toString().replaceAll("\\s", "");

            // Twelve or more digits mark the card as ready, and exactly 15 or 20 digits also
            // submit it. So 13, 14 and 16 to 19 digits are ready without a submit.
            if (activity.cardNumber.length() >= 12) {
                activity.cardInfoReady = true;
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);
                if (activity.cardNumber.length() == 15 || activity.cardNumber.length() == 20) {
                    activity.submitBankCard(activity.cardNumber);
                }
            } else {
                activity.cardInfoReady = false;
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);

                // At exactly eight digits the bank layout is hidden and the digits are submitted;
                // below eight the layout is only hidden.
                if (activity.cardNumber.length() == 8) {
                    if (activity.cardNumber.length() == 8) {
                        activity.bankLayout.setVisibility(View.INVISIBLE);
                    }
                    activity.submitBankCard(activity.cardNumber);
                } else if (activity.cardNumber.length() < 8) {
                    activity.bankLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
