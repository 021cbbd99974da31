/*
 * Gives search functions variables by name and, in the internal view, the current row and
 * sub-request rows.
 */
package com.velvevo.src.search;

import java.util.List;

/**
 * Implemented by the caller's search engine.
 */
public interface ISearchContext {

  Object getVar(String pName);

  interface ISearchContextInternal extends ISearchContext {

    ISearchResultRow.ISearchResultRowInternal getCurrentRow();

    List<Object[]> executeSubRequest(String pRequest);
  }
}
