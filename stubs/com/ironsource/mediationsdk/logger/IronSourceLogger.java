// Stand-in for IronSource's IronSourceLogger (not the real library).
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag { }
}
