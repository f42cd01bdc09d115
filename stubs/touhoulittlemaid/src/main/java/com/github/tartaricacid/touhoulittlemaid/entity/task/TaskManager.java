// Stand-in for Touhou Little Maid: the maid tasks, held by uid.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;

import net.minecraft.resources.ResourceLocation;

public final class TaskManager {
    private static final Map<ResourceLocation, IMaidTask> TASKS = new ConcurrentHashMap<>();

    private TaskManager() {
    }

    /** Registers the built-in tasks, then each extension's. */
    public static void init(List<ILittleMaid> extensions) {
        TaskManager manager = new TaskManager();
        // Only the farm task is built in here, while Touhou Little Maid registers many built-in
        // tasks.
        manager.add(new TaskNormalFarm());
        extensions.forEach(e -> e.addMaidTask(manager));
    }

    public void add(IMaidTask task) {
        TASKS.put(task.getUid(), task);
    }

    public static List<ResourceLocation> taskIds() {
        return TASKS.keySet().stream().sorted().toList();
    }

    public static Optional<IMaidTask> findTask(ResourceLocation uid) {
        return Optional.ofNullable(TASKS.get(uid));
    }
}
