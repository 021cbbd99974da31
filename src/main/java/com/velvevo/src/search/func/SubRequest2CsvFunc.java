package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Returns the rows of the sub-request as CSV: one line a row, ',' between values, a null value
 * empty, and a value holding ',', '"' or a line break quoted with its '"' doubled.<br/>
 * Example: {@code <SubRequest2Csv request="children"/>}
 */
public class SubRequest2CsvFunc extends SearchFuncBase {

  protected String fRequest;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    List<Object[]> vRows = pContext.executeSubRequest(fRequest);
    // A null result gives null. An empty list gives an empty string.
    if (vRows == null) return null;
    StringBuilder vSb = new StringBuilder();
    for (Object[] vRow : vRows) {
      for (int i = 0; i < vRow.length; i++) {
        if (i > 0) vSb.append(',');
        // The comma is already written, so a null leaves an empty cell: "a", null, "b" gives
        // "a,,b".
        if (vRow[i] == null) continue;
        String vValue = vRow[i].toString();
        if (vValue.indexOf(',') >= 0 || vValue.indexOf('"') >= 0 || vValue.indexOf('\n') >= 0 || vValue.indexOf('\r') >= 0) {
          // a,"b becomes "a,""b".
          vSb.append('"').append(vValue.replace("\"", "\"\"")).append('"');
        } else {
          vSb.append(vValue);
        }
      }
      // Every row ends with a line feed, the last one too.
      vSb.append('\n');
    }
    return vSb.toString();
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fRequest = pAtts.getValue("request");
    return null;
  }
}
