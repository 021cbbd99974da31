package com.velvevo.src.search.func;

import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import java.nio.charset.StandardCharsets;

/**
 * Returns the text of the current row's source, read as UTF-8.<br/>
 * Example: {@code <Data/>}
 */
public class DataFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    byte[] vBytes = xSourceBytes(pContext);
    // Decoded as UTF-8 whatever the source's encoding. Null without row, node or stream.
    return vBytes != null ? new String(vBytes, StandardCharsets.UTF_8) : null;
  }
}
