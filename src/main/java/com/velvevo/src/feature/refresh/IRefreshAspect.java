/*
 * Aspect, found under TYPE, whose refresh call returns a boolean.
 */
package com.velvevo.src.feature.refresh;

import com.velvevo.src.aspect.ISrcAspectDef;

public interface IRefreshAspect {
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  boolean refresh();
}
