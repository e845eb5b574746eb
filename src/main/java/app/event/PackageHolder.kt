/*
 * Wraps a single mutable, nullable package name string for passing around.
 */
package app.event

class PackageHolder(var packageName: String?)
