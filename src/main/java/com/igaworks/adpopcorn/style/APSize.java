package com.igaworks.adpopcorn.style;

import java.io.Serializable;

/**
 * A width and height in dp, as the style maps store the size of icons, badges and buttons.
 */
public class APSize implements Serializable {
	public int width;
	public int height;

	public APSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
