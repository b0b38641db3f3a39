/*
 * Callback through which a worker reports progress as a single integer.
 */
package com.evlevio.bestpaycsclient.activity.main;

public abstract interface ProgressCallback
{
  public abstract void reportProgress(int paramInt);
}
