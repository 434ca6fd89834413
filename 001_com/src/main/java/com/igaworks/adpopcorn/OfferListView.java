package com.igaworks.adpopcorn;
import android.content.Context;
import android.widget.GridView;
public class OfferListView extends GridView {
	public OfferListView(Context context) { super(context); }
}
