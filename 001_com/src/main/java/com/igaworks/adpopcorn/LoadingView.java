package com.igaworks.adpopcorn;
import android.content.Context;
import android.widget.FrameLayout;
public class LoadingView extends FrameLayout {
	public LoadingView(Context context, int heightDp) { super(context); }
}
