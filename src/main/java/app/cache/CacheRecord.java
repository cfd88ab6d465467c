package app.cache;

/**
 * A class that represents a record in the cache
 */
class CacheRecord {
  /**
   * All fields are final, so a record cannot change after it is built.
   */
  public final long expiry;
  public final long created;
  public final String key;
  public final String body;

  public CacheRecord(long expiry, long created, String key, String body) {
    this.expiry = expiry;
    this.created = created;
    this.key = key;
    this.body = body;
  }
}
