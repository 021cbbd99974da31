// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.util.path;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class PathUtils {

  /**
   * Deletes a file, or a folder with all it holds, children first. Failures are unchecked.
   */
  public static void deletePath(Path pPath) {
    try (Stream<Path> vWalk = Files.walk(pPath)) {
      List<Path> vPaths = vWalk.sorted(Comparator.reverseOrder()).toList();
      for (Path vPath : vPaths) {
        Files.delete(vPath);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
