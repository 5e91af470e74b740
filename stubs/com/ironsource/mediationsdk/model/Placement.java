// Stand-in for IronSource's Placement (not the real library).
package com.ironsource.mediationsdk.model;

/**
 * No reward name or amount, unlike the real class.
 */
public class Placement {
}
