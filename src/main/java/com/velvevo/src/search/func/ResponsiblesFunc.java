package com.velvevo.src.search.func;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.feature.fields.SrcFeatureFields;
import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

/**
 * Returns the field "responsibles" of the current row's source.<br/>
 * Example: {@code <Responsibles/>}
 */
public class ResponsiblesFunc extends SearchFuncBase {

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    ISrcNode vNode = xSource(pContext);
    // Null without row, without fields provider, or without a "responsibles" field. The value
    // keeps the type the provider set.
    return vNode != null ? SrcFeatureFields.getField(vNode, "responsibles") : null;
  }
}
