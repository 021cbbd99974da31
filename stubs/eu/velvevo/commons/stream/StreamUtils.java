// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

  /**
   * Copies the input into the output, then closes the input; the output stays open.
   */
  public static void write(InputStream pIn, OutputStream pOut) throws IOException {
    try (pIn) {
      pIn.transferTo(pOut);
    }
  }
}
