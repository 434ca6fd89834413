package com.igaworks.adpopcorn;
import android.content.Context;
import android.widget.ImageView;
public class RoundedImageView extends ImageView {
	public RoundedImageView(Context context, int radiusPx) { super(context); }
}
