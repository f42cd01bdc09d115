// Stand-in for PlayerAnimator: one animation layer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    boolean isActive();

    /** The layer's transform of the named model part, or null when it does not move it. */
    Vec3f get3DTransform(String modelName);
}
