/*
 * Empty marker posted on EventBus when the reward ad path ends without showing an ad.
 */
package com.brimetra.compressor.ad;

public class AdDialogCloseEvent {
}
