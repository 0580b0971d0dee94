// Stand-in for the legacy Google AdMob SDK, which no registry here serves: no ad service is reached.
package com.google.ads;

public interface Ad
{
}
