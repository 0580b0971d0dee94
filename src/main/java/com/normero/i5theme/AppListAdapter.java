/*
 * Builds one TextView row for each AppEntry, showing the entry's label with the icon stored under
 * its package name on the left. The setters swap in the caller's list and map as they are, without
 * copying them and without calling notifyDataSetChanged.
 */
package com.normero.i5theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hidden-apps list: a row each entry, its label with its icon beside it.
 */
public class AppListAdapter extends BaseAdapter
{

	private Context					context;

	private List<AppEntry>			entries	= new ArrayList<AppEntry>();

	private Map<String, Drawable>	icons	= new HashMap<String, Drawable>();

	public AppListAdapter(Context context)
	{
		this.context = context;
	}

	public void setEntries(List<AppEntry> entries)
	{
		this.entries = entries;
	}

	public void setIcons(Map<String, Drawable> icons)
	{
		this.icons = icons;
	}

	@Override
	public int getCount()
	{
		return entries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return entries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast on a recycled row holds because this adapter only ever creates TextViews and
		// has a single view type.
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		AppEntry entry = entries.get(position);
		row.setText(entry.getLabel());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);
		row.setTextSize(20);
		row.setCompoundDrawablePadding(10);
		// A package with no key in icons gives null, so the row shows no icon instead of failing;
		// a found drawable is drawn at its intrinsic size.
		row.setCompoundDrawablesWithIntrinsicBounds(icons.get(entry.getPackageName()), null, null, null);
		return row;
	}
}
