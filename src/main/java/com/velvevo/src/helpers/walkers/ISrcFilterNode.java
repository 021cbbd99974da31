/*
 * Decides for each node whether a walk accepts or refuses it.
 */
package com.velvevo.src.helpers.walkers;

import com.velvevo.src.ISrcNode;

public interface ISrcFilterNode {

  enum FilterResult { accept, refuse }

  FilterResult isNodeAccepted(ISrcNode pNode);
}
