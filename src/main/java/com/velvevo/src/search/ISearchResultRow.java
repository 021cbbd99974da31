/*
 * A search result row; the internal view exposes its source node.
 */
package com.velvevo.src.search;

import com.velvevo.src.ISrcNode;

public interface ISearchResultRow {

  interface ISearchResultRowInternal extends ISearchResultRow {

    ISrcNode getSrcNode();
  }
}
