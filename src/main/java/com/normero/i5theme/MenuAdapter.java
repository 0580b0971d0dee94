/*
 * An ArrayAdapter that starts empty; callers add the strings, and each row uses the platform's
 * one-line text layout.
 */
package com.normero.i5theme;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the long-press dialog, one string each.
 */
public class MenuAdapter extends ArrayAdapter<String>
{

	public MenuAdapter(Context context)
	{
		super(context, android.R.layout.simple_list_item_1);
	}
}
