/*
 * Dismisses the cart popup when a touch is released above its panel.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

  final CartSheetPopup adapter;

  OutsideTouchListener(CartSheetPopup adapter) {
    this.adapter = adapter;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Compares the release point's y with popLayout's top. For a top of 800, lifting at y 300
    // dismisses and lifting at y 900 does not.
    int height = adapter.popLayout.getTop();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (y < height) {
        adapter.dismiss();
      }
    }
    // Returning true consumes every event, including down and move events.
    return true;
  }
}
