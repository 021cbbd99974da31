package com.velvevo.src.system;

/**
 * A source system built over another one.
 */
public abstract class SrcSystemWrapperBase implements ISrcSystem {
  /**
   * Null until setSubSourceSystem is called.
   */
  protected ISrcSystem fSubSourceSystem = null;

  public void setSubSourceSystem(ISrcSystem pSubSourceSystem) {
    fSubSourceSystem = pSubSourceSystem;
  }
}
