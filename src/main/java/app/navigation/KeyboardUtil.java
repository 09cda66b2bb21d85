package app.navigation;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The soft keyboard: hide it, show it, and tell whether it is up or a touch fell outside the text field. */
public class KeyboardUtil {

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** true when the focused view is a text field and the touch is outside it */
	public static boolean shouldHideKeyboard(View focused, MotionEvent event) {
		if (!(focused instanceof EditText)) {
			return false;
		}
		int[] location = new int[2];
		focused.getLocationInWindow(location);
		float x = event.getX();
		float y = event.getY();
		return x < location[0] || x > location[0] + focused.getWidth()
				|| y < location[1] || y > location[1] + focused.getHeight();
	}

	/** true when the visible part of the root view is shorter than it by more than a quarter */
	public static boolean isKeyboardShown(View root) {
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int height = root.getRootView().getHeight();
		return height - visible.bottom > height / 4;
	}

}
