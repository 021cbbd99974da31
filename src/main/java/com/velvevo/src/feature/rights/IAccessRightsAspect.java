/*
 * Aspect, found under TYPE, whose getRights returns an int.
 */
package com.velvevo.src.feature.rights;

import com.velvevo.src.aspect.ISrcAspectDef;

public interface IAccessRightsAspect {
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  int getRights();
}
