/*
 * Runs the sub-request named by the "request" attribute on every evaluate and writes its rows as
 * JSON text, one inner array per row.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Returns the rows of the sub-request as a JSON array of arrays: numbers and booleans bare, null,
 * and any other value as an escaped string.<br/>
 * Example: {@code <SubRequest2Json request="children"/>}
 */
public class SubRequest2JsonFunc extends SearchFuncBase {

  protected String fRequest;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    List<Object[]> vRows = pContext.executeSubRequest(fRequest);
    // A null row list gives null, and an empty list gives "[]".
    if (vRows == null) return null;
    StringBuilder vSb = new StringBuilder().append('[');
    for (int r = 0; r < vRows.size(); r++) {
      if (r > 0) vSb.append(',');
      vSb.append('[');
      Object[] vRow = vRows.get(r);
      for (int i = 0; i < vRow.length; i++) {
        if (i > 0) vSb.append(',');
        // null, numbers and booleans are written through their toString without quotes.
        if (vRow[i] == null || vRow[i] instanceof Number || vRow[i] instanceof Boolean) {
          vSb.append(vRow[i]);
          continue;
        }
        vSb.append('"');
        for (char vChar : vRow[i].toString().toCharArray()) {
          if (vChar == '"' || vChar == '\\') {
            vSb.append('\\').append(vChar);
          } else if (vChar < 0x20) {
            vSb.append(String.format("\\u%04x", (int) vChar));
          } else {
            vSb.append(vChar);
          }
        }
        vSb.append('"');
      }
      vSb.append(']');
    }
    return vSb.append(']').toString();
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fRequest = pAtts.getValue("request");
    return null;
  }
}
