package app.clone

import app.support.StringSource

object CachedStringProvider {

    private var cachedValue: String? = null

    /**
     * Lazily fetches and caches the value; falls back to an empty string when none is found.
     */
    val cached: String?
        get() {
            // After the first call the value is never null unless fetch threw; later calls keep
            // returning the cached result and do not fetch again.
            try {
                if (cachedValue == null) {
                    cachedValue = StringSource.fetch()
                }
                if (cachedValue == null) {
                    cachedValue = ""
                }
            } catch (e: Exception) {
                // If fetch throws, the method returns null and retries on the next call.
                e.printStackTrace()
            }
            return cachedValue
        }
}
