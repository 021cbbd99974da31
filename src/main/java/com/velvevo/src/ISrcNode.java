package com.velvevo.src;

import java.util.List;

/**
 * A content that can be navigated. URIs are relative to the root, "" being the root itself.
 */
public interface ISrcNode extends ISrcContent {

  ISrcNode findNodeChild(String pChildName);

  ISrcNode findNodeByUri(String pUri);

  String getSrcName();

  /**
   * Relative to the root, the root itself being "".
   */
  String getSrcUri();

  List<ISrcNode> listChildrenNodes(List<ISrcNode> pListToAppend);

  ISrcContent findContentByUri(String pUri);
}
