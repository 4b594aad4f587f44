/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortedex.colorsplash;

public class GetSubcriptionData {
}
