package app.share;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put in an intent or bundle as an extra.
 */
public class ShareInfo implements Serializable {
}
