/*
 * Search function that reads a named field from the source node of the search's current row,
 * falling back to a configured default; both values come from the XML attributes field and
 * default.
 */
package com.velvevo.src.search.func;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.feature.fields.SrcFeatureFields;
import com.velvevo.src.search.ISearchContext;
import com.velvevo.src.search.ISearchResultRow;
import com.velvevo.src.search.helpers.base.SearchFuncBase;

import eu.velvevo.commons.util.xml.IFragmentSaxHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.Attributes;

/**
 * Renvoie la valeur du champ de la source de la ligne courante, ou la valeur par défaut<br/>
 * Exemple: {@code <SrcField field="lms.needIndexation.published.isAscendant" default="0"/>}
 */
public class SrcFieldFunc extends SearchFuncBase {

  @NotNull
  protected String fSrcField;

  @Nullable
  protected String fDefault;

  @Override
  public Object evaluate(ISearchContext.ISearchContextInternal pContext) {
    ISearchResultRow.ISearchResultRowInternal vRow = pContext.getCurrentRow();
    // No current row or no source node yields null, not the default.
    if (vRow == null) return null;
    ISrcNode vNode = vRow.getSrcNode();
    if (vNode == null) return null;
    Object vField = SrcFeatureFields.getField(vNode, fSrcField);
    // The default is the raw attribute string and is null when the attribute is absent; for
    // example, default="0" returns the String "0".
    return vField != null ? vField : fDefault;
  }

  @Override
  public IFragmentSaxHandler initFromXml(final Attributes pAtts) throws Exception {
    fSrcField = pAtts.getValue("field");
    fDefault = pAtts.getValue("default");
    return null;
  }
}
