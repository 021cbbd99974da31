/*
 * Aspect through which a node puts named fields into a collector, found under TYPE.
 */
package com.velvevo.src.feature.fields;

import com.velvevo.src.aspect.ISrcAspectDef;

import eu.velvevo.commons.util.collector.IDatasCollector;

public interface IFieldsProviderAspect {
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  void fillFields(IDatasCollector pFieldsToCollect);
}
