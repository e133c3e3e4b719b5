/*
 * Callbacks from UpdateClient for cancelled prompts, a started install and failed downloads.
 */
package com.garvivik.pay;

public interface UpdateClientListener {
   public void onUpdataCancelled();
   public void onUpdataFinish();
   public void onUpdataFailed();
   public void onUpdataRetryCancelled();
}
