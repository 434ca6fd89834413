package com.igaworks.adpopcorn;
import android.content.Context;
import android.view.View;
public class RingProgressView extends View {
	public RingProgressView(Context context, int strokeDp) { super(context); }
}
