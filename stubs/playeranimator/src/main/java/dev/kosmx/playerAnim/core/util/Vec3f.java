// Stand-in for PlayerAnimator: a three-float vector.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float x, float y, float z) {
}
