package com.dalravio.maalgaadi.utils;

/**
 * The splash screen declares a field of this type and never uses it; the locations come from
 * FusedLocationService.
 */
public class GPSTracker {
}
