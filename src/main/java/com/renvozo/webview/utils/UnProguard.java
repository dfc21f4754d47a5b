package com.renvozo.webview.utils;

/**
 * Marker for classes whose members are read by name (JSON models of the web view scripts), so
 * that shrinking keeps their names.
 */
public interface UnProguard {
}
