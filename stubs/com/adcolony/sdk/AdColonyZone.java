// Stand-in for AdColony's AdColonyZone (not the real library).
package com.adcolony.sdk;

public class AdColonyZone {
}
