// Stand-in for the legacy Google AdMob SDK, which no registry here serves: no ad service is reached.
package com.google.ads;

public class AdRequest
{

	public enum ErrorCode
	{
		/**
		 * This stub has only NO_FILL; the SDK's ErrorCode has more values.
		 */
		NO_FILL
	}
}
