/*
 * Empty marker posted on EventBus when a full-screen ad flow ends.
 */
package com.brimetra.compressor.ad;

public class AdCloseEvent {
}
