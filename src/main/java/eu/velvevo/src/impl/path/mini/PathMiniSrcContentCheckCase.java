package eu.velvevo.src.impl.path.mini;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * On a case-insensitive file system, a path whose real name differs from the asked one, in case
 * only, is reported as missing.
 */
public class PathMiniSrcContentCheckCase extends PathMiniSrcContent {
  protected String fUri;

  protected PathMiniSrcContentCheckCase(Path pCanonicalPath) {
    super(pCanonicalPath);
  }

  /**
   * Subclasses may answer false to skip the check.
   */
  public boolean isCheckCase() {
    return true;
  }

  /**
   * True when the path is there under another name than the asked one.
   */
  protected boolean xIsOtherName() {
    // getFileName is null for a file-system root, which has no name to compare.
    Path vName = fPath.getFileName();
    if (!isCheckCase() || vName == null) {
      return false;
    }
    try {
      // toRealPath gives the name as stored, and NOFOLLOW_LINKS keeps a link's own name. Example:
      // asking A.TXT where a.txt exists gives true.
      return !vName.toString().equals(fPath.toRealPath(LinkOption.NOFOLLOW_LINKS).getFileName().toString());
    } catch (IOException e) {
      // Missing: nothing to check
      return false;
    }
  }

  @Override
  public int getContentStatus() {
    // -1 is the status the tests read as missing.
    return xIsOtherName() ? -1 : super.getContentStatus();
  }

  @Override
  public InputStream newInputStream(boolean pEnsureBuffered) throws Exception {
    return xIsOtherName() ? null : super.newInputStream(pEnsureBuffered);
  }
}
