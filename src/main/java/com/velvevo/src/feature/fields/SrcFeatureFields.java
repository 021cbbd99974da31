package com.velvevo.src.feature.fields;

import com.velvevo.src.ISrcNode;

import java.util.HashMap;
import java.util.Map;

public class SrcFeatureFields {

  /**
   * The named field of the node, null without fields provider or without that field.
   */
  public static Object getField(ISrcNode pNode, String pField) {
    IFieldsProviderAspect vProvider = (IFieldsProviderAspect) pNode.getAspect(IFieldsProviderAspect.TYPE);
    if (vProvider == null) {
      return null;
    }
    Map<String, Object> vFields = new HashMap<>();
    // A fresh map on each call. A field set twice keeps its last value.
    vProvider.fillFields(vFields::put);
    return vFields.get(pField);
  }
}
