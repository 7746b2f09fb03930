// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

public class VponAdSize {
    public static final VponAdSize SMART_BANNER = new VponAdSize();

    private VponAdSize() {}
}
