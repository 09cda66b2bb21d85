package callback;

import com.belrerel.store.ui.view.VScrollView;

/** Told by a VScrollView each time it scrolls: the new and the old scroll position. */
public interface ScrollViewListener {

	void onScrollChanged(VScrollView scrollView, int x, int y, int oldx, int oldy);

}
