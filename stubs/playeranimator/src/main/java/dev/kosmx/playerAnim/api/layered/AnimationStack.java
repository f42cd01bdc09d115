// Stand-in for PlayerAnimator: animation layers by priority; the first layer that moves a part decides its transform.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack {
    private final List<Pair<Integer, IAnimation>> layers = new ArrayList<>();

    /** Adds a layer; higher priority comes first. */
    public void addAnimLayer(int priority, IAnimation layer) {
        int i = 0;
        while (i < layers.size() && layers.get(i).getLeft() >= priority) {
            i++;
        }
        layers.add(i, new Pair<>(priority, layer));
    }

    public boolean isActive() {
        for (Pair<Integer, IAnimation> layer : layers) {
            if (layer.getRight().isActive()) {
                return true;
            }
        }
        return false;
    }

    public Vec3f get3DTransform(String modelName) {
        for (Pair<Integer, IAnimation> layer : layers) {
            Vec3f transform = layer.getRight().get3DTransform(modelName);
            if (transform != null) {
                return transform;
            }
        }
        return null;
    }
}
