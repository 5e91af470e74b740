// Stand-in for IronSource's IronSourceError (not the real library).
package com.ironsource.mediationsdk.logger;

/**
 * No error code or message, unlike the real class.
 */
public class IronSourceError {
}
