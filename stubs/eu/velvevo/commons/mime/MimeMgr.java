// Stand-in for the maker's commons library, which no registry serves: only what this project calls.
package eu.velvevo.commons.mime;

import java.net.FileNameMap;
import java.net.URLConnection;

public class MimeMgr {
  protected static final MimeMgr sDefault = new MimeMgr();

  protected FileNameMap fFileNameMap = URLConnection.getFileNameMap();

  public static MimeMgr getDefaultMimeMgr() {
    return sDefault;
  }

  /**
   * The mime type of the file name's extension, null when unknown.
   */
  public String searchMimeFromUrl(String pUrl) {
    return fFileNameMap.getContentTypeFor(pUrl);
  }
}
