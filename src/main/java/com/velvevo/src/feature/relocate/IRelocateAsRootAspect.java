/*
 * Aspect, found under TYPE, whose relocateAsRoot returns a node.
 */
package com.velvevo.src.feature.relocate;

import com.velvevo.src.ISrcNode;
import com.velvevo.src.aspect.ISrcAspectDef;

public interface IRelocateAsRootAspect {
  ISrcAspectDef TYPE = new ISrcAspectDef() {};

  ISrcNode relocateAsRoot();
}
