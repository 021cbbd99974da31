/*
 * Reads all bytes of the current row's source and parses them with a new DOM builder on every
 * call. With no source or stream it returns null. A read or parse failure is rethrown wrapped by
 * TunneledException.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.lang.TunneledException;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Returns the current row's source parsed as a DOM Document.<br/>
 * Example: {@code <DomContent/>}
 */
public class DomContentFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    byte[] vBytes = xSourceBytes(pContext);
    if (vBytes == null) return null;
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(vBytes));
    } catch (Exception e) {
      throw TunneledException.wrap(e);
    }
  }
}
