// Stand-in for Touhou Little Maid: an extension another mod adds to TouhouLittleMaid.EXTENSIONS.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

public interface ILittleMaid {
    default void addMaidTask(TaskManager manager) {
    }
}
