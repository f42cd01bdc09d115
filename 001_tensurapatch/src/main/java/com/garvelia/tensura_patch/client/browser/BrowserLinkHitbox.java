/*
 * Immutable holder for a URL string and four int bounds fixed at construction; it has no behaviour
 * beyond storing them.
 */
package com.garvelia.tensura_patch.client.browser;

public final class BrowserLinkHitbox {
    public final String url;
    public final int x;
    public final int y;
    public final int x2;
    public final int y2;

    public BrowserLinkHitbox(String url, int x, int y, int x2, int y2) {
        this.url = url;
        this.x = x;
        this.y = y;
        this.x2 = x2;
        this.y2 = y2;
    }
}
