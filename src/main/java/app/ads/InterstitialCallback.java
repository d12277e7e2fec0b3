/*
 * Caller hooks: onAdClosed runs after a shown interstitial is dismissed, and onFinished runs when
 * none appears.
 */
package app.ads;

public interface InterstitialCallback {
    void onAdClosed();
    void onFinished();
}
