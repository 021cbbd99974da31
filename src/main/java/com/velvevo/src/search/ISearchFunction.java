package com.velvevo.src.search;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.xml.sax.Attributes;

/**
 * A function evaluated for each result row. It is built from an XML element whose name is its type
 * in SearchFuncMgr.
 */
public interface ISearchFunction {

  /**
   * Called for each result row. The context gives that row, the variables and the sub-requests.
   */
  Object evaluate(ISearchContext.ISearchContextInternal pContext);

  /**
   * Reads the element's attributes, and returns the handler of its child elements, or null when
   * there are none to parse.
   */
  IFragmentSaxHandler initFromXml(Attributes pAtts) throws Exception;
}
