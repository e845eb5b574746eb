/*
 * Declares an empty final class with no fields or methods.
 */
package com.a3733.gamebox.adapter;

public final class AdapterConstants {
}
