// Stand-in for TR Mysticism: a player's soul quality, capped at 100.
package io.github.Memoires.trmysticism.capability.race;

public class MysticismPlayerCapability {
    private static final int MAX_SOUL_QUALITY = 100;
    private int soulQuality;

    public int getSoulQuality() {
        return Math.min(soulQuality, MAX_SOUL_QUALITY);
    }

    public void setSoulQuality(int soulQuality) {
        this.soulQuality = soulQuality;
    }
}
