/*
 * Static stream helpers: streamToString gathers all bytes into memory before decoding them once,
 * and closeQuietly lets a caller close in a finally block without another checked exception.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for reading whole streams and closing them.
 */
public final class IoUtils {

  /**
   * Private so no instance can be made.
   */
  private IoUtils() {
  }

  /**
   * Reads the stream to its end and decodes the bytes as UTF-8. The stream is left open. A read
   * failure is rethrown unchecked, carrying the IOException as its cause.
   *
   * @param in the stream to read
   * @return everything the stream held, as text
   */
  public static String streamToString(InputStream in) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Each read fills at most 8192 bytes, so a 20000-byte stream needs at least three reads.
    byte[] buffer = new byte[8192];
    try {
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      // Decoding once at the end keeps a multi-byte UTF-8 character that spans two reads whole.
      return out.toString("UTF-8");
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Closes the given object, ignoring a null and any IOException from close.
   *
   * @param closeable the object to close, may be null
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
      // Closing is best effort: the content has already been read or the read already failed.
    }
  }
}
