package com.velvevo.src.aspect;

/**
 * Identifies an aspect. Each definition is one shared instance, and getAspect compares them by
 * identity.
 */
public interface ISrcAspectDef {
}
