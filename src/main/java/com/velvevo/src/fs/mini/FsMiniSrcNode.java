package com.velvevo.src.fs.mini;

/**
 * The naming rules of the mini file-system nodes.
 */
public class FsMiniSrcNode {

  /**
   * Names that would leave the folder or name more than one level: "", ".", ".." and any name
   * holding a separator.
   */
  public static boolean mustRejectChildName(String pName) {
    // Both separators are refused, so no name can reach another level.
    return pName.isEmpty() || pName.equals(".") || pName.equals("..") || pName.indexOf('/') >= 0 || pName.indexOf('\\') >= 0;
  }

  /**
   * "" is the root. Otherwise each segment after the leading '/' must be an accepted child name,
   * so "/a//b" and "/a/" are rejected too.
   */
  public static boolean mustRejectUri(String pUri) {
    if (pUri.isEmpty()) {
      return false;
    }
    // The first char is dropped as the leading '/'. The -1 limit keeps empty trailing segments, so
    // "/a/" yields "a" and "", and is rejected.
    for (String vSegment : pUri.substring(1).split("/", -1)) {
      if (mustRejectChildName(vSegment)) {
        return true;
      }
    }
    return false;
  }
}
