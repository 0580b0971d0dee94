/*
 * Holds the label and package name of one app, set once in the constructor; the adapter shows the
 * label and looks up icons by the package name.
 */
package com.normero.i5theme;

/**
 * One app of the launcher's lists: its label and its package name.
 */
public class AppEntry
{

	private String	label;

	private String	packageName;

	public AppEntry(String label, String packageName)
	{
		this.label = label;
		this.packageName = packageName;
	}

	public String getLabel()
	{
		return label;
	}

	public String getPackageName()
	{
		return packageName;
	}
}
