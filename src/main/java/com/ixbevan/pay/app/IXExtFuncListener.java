package com.ixbevan.pay.app;

/**
 * Handed along with an extFunc call to the channel code that handles it; no channel of this build
 * answers through it.
 */
public interface IXExtFuncListener {
}
