/*
 * Touhou Little Maid calls this extension with its task manager, and it adds one new Hipokute farm
 * task instance, logging that registration.
 */
package com.norvitra.init;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.norvitra.TensuraTHLM;
import com.norvitra.task.TaskHipokuteFarm;

public class TensuraTHLMExtension implements ILittleMaid {

    @Override
    public void addMaidTask(TaskManager manager) {
        // Add our custom Hipokute Farm Task
        manager.add(new TaskHipokuteFarm());
        TensuraTHLM.LOGGER.info("Registered Hipokute Farm Task");
    }
}
