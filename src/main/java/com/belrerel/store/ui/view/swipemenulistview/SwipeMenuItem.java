package com.belrerel.store.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels, optional icon and title.
 */
public class SwipeMenuItem {

	private Context context;
	private Drawable background;
	private int width;
	private int icon;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/** Width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	/** Drawable resource id; 0 shows no icon. */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/** Text size in sp; 0 keeps the default size. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
