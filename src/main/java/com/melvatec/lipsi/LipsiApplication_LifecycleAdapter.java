/*
 * Forwards application lifecycle events to LipsiApplication. ON_START calls onAppForegrounded,
 * ON_STOP calls onAppBackgrounded, and every other event does nothing. When a MethodCallsLogger is
 * supplied, its approveCall result decides whether each call actually runs.
 */
package com.melvatec.lipsi;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LipsiApplication_LifecycleAdapter implements GeneratedAdapter {
  final LipsiApplication mReceiver;

  LipsiApplication_LifecycleAdapter(LipsiApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // This adapter handles no ON_ANY methods, so the onAny dispatch pass returns at once. Without
    // this, a handler could run twice for one event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
        mReceiver.onAppBackgrounded();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
        mReceiver.onAppForegrounded();
      }
      return;
    }
  }
}
