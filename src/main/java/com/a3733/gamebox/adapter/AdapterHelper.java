/*
 * Declares an empty final helper class with no members at all.
 */
package com.a3733.gamebox.adapter;

public final class AdapterHelper {
}
