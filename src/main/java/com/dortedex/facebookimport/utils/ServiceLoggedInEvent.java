/*
 * Wraps one public integer service ID passed to the constructor.
 */
package com.dortedex.facebookimport.utils;

public class ServiceLoggedInEvent {


	public int serviceID = 0;

	public ServiceLoggedInEvent( int serviceID ) {
		this.serviceID = serviceID;

	}
}
