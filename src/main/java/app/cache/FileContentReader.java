package app.cache;

import util.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A content reader providing reading {@link File}'s as {@link String}'s according to the
 *     {@link CacheStrategy.Reader} interface.
 */
class FileContentReader implements CacheStrategy.Reader {

  /**
   * Reads a file from disk into a string using the standard {@link BufferedInputStream} and
   *     {@link FileInputStream} classes.
   *
   * @param path the file to read
   * @return a string with the result
   */
  private static String readText(String path) throws FileNotFoundException {
    // Declared outside the try so that finally can close it. It stays null if opening the file
    // throws.
    BufferedInputStream bufferedInputStream = null;

    // Read the file into the buffer
    try {
      // Construct the buffered file reader on the incoming path
      bufferedInputStream =
        new BufferedInputStream(new FileInputStream(path));

      // Read all of the data into the buffer
      return IoUtils.streamToString(bufferedInputStream);
    } finally {
      // Close the file because we are done
      IoUtils.closeQuietly(bufferedInputStream);
    }
  }

  @Override
  public String read(File from) throws FileNotFoundException {
    // A missing file surfaces as FileNotFoundException, not as a null result.
    return readText(from.getPath());
  }
}
