/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.example.ashwin.tailorapp.models;

class SuggestedMeasurements {
}
