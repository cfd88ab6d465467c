package app.cache;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Names the parts a cache is built from.
 */
interface CacheStrategy {

  /**
   * Turns a cached file into its text.
   */
  interface Reader {
    /**
     * @param from the file to read
     * @return the file's content
     * @throws FileNotFoundException when the file cannot be opened
     */
    String read(File from) throws FileNotFoundException;
  }
}
