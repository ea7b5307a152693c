/*
 * A callback interface with a single method, onCleanClick, which takes no arguments.
 */
package com.quanotix.impl;

public interface onCleanClickListener {
   public void onCleanClick();
}
