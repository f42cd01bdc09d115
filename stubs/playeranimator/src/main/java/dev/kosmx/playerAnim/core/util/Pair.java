// Stand-in for PlayerAnimator: two values.
package dev.kosmx.playerAnim.core.util;

public record Pair<L, R>(L left, R right) {
    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }
}
