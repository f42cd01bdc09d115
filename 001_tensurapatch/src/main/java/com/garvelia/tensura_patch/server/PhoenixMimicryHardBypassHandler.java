/*
 * Copies skills from living entities near a server player onto that player, at full mastery, when
 * the player holds the phoenix skill permanently. At the end of a player tick, copyNow runs once
 * every 20 ticks with the slot check on; it can also be called directly. copyNow looks up the
 * phoenix skill, the player's skill storage and phoenix instance, then reaches the storage's
 * internal map through a mixin accessor. A failed lookup for the player ends the call, while a
 * failed lookup for a target skips only that target. It builds all copies first, writes them into
 * the map, then asks the storage to sync.
 */
package com.garvelia.tensura_patch.server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.capability.skill.EntitySkillCapabilityStorage;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.garvelia.tensura_patch.mixin.manascore.AccessorEntitySkillCapabilityStorage;
import com.garvelia.tensura_patch.util.MasteryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 不死鸟拟态“绝对拟态 / 强制拟态”处理。
 * <p>
 * 规则：
 * 1) 触发条件：
 * - 玩家拥有凤凰（永久技能），且在定时检测时凤凰在卡位中（通过 Skill.isInSlot(player)）;
 * - 不做“根技能已解锁(isUnlocked)”判定。
 * 2) 拟态范围：
 * - 玩家碰撞箱向外扩展 15 格范围内的存活生物。
 * 3) 拟态内容：
 * - 拟态对方所有技能（除凤凰自身外），直接写入玩家的技能表。
 * - 拟态副本的掌握度为满掌握度。
 * <p>
 * 每 20tick 检测一次。
 */
public final class PhoenixMimicryHardBypassHandler {

    /**
     * Single instance to register on the event bus; the constructor is private.
     */
    public static final PhoenixMimicryHardBypassHandler INSTANCE = new PhoenixMimicryHardBypassHandler();

    /*凤凰的ResourceLocation*/
    private static final ResourceLocation PHOENIX_ID = new ResourceLocation("btrultima", "phoenix");

    /**
     * Distance used to grow the player's bounding box for the nearby-entity search.
     */
    private static final double RANGE = 15.0D;

    private PhoenixMimicryHardBypassHandler() {}

    /**
     * 每秒检测是否有拟态目标，有就复制他们的技能。
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 获取事件，检查事件是否结束，玩家是不是在服务端。
        if (event == null || event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.f_19853_.m_5776_()) {
            return;
        }
        // 每秒检测一次。
        if ((player.f_19853_.m_46467_() % 20) != 0) {
            return;
        }
        copyNow(player, true);
    }

    /* ===================== 核心逻辑 ===================== */

    /**
     * 立刻执行复制，把附近生物的技能全部拟态下来。
     */
    public static void copyNow(ServerPlayer player, boolean requirePhoenixInSlot) {
        // Passing false skips only the slot check; the player must still own the phoenix
        // permanently.
        if (player == null) {
            return;
        }

        ManasSkill phoenix;
        try {
            phoenix = SkillAPI.getSkillRegistry().getValue(PHOENIX_ID);
        } catch (Throwable t) {
            return;
        }
        if (phoenix == null) {
            return;
        }

        SkillStorage playerStorage;
        try {
            playerStorage = SkillAPI.getSkillsFrom(player);
        } catch (Throwable t) {
            return;
        }
        if (playerStorage == null) {
            return;
        }

        ManasSkillInstance phoenixInstance;
        try {
            phoenixInstance = playerStorage.getSkill(phoenix).orElse(null);
        } catch (Throwable t) {
            return;
        }
        if (phoenixInstance == null) {
            return;
        }

        // A remove time other than -1 marks a timed phoenix, and only a permanent one enables
        // copying; each copy below gets the same -1.
        if (phoenixInstance.getRemoveTime() != -1) {
            return;
        }

        // 需要检查卡位时再判是否卡位。
        if (requirePhoenixInSlot) {
            if (!(phoenix instanceof Skill tensuraPhoenix)) {
                return;
            }
            try {
                if (!tensuraPhoenix.isInSlot(player)) {
                    return;
                }
            } catch (Throwable ignored) {
                return;
            }
        }
        // The accessor cast below works only on this concrete storage type, so any other storage
        // implementation ends the call.
        if (!(playerStorage instanceof EntitySkillCapabilityStorage)) {
            return;
        }

        HashMap<ResourceLocation, ManasSkillInstance> skillMap;
        try {
            // Copies are later written straight into this map rather than through the storage's
            // own methods.
            var accessor = (AccessorEntitySkillCapabilityStorage) playerStorage;
            skillMap = accessor.tensuraPatch$getSkillInstances();
        } catch (Throwable t) {
            return;
        }
        if (skillMap == null) {
            return;
        }

        // 检查玩家附近15格内所有存活的生物（排除自身）来判定是否有拟态目标。
        AABB box = player.m_20191_().m_82400_(RANGE);
        List<LivingEntity> nearby = player.f_19853_.m_6443_(LivingEntity.class, box,
                living -> living.m_6084_() && !living.m_7306_(player));
        if (nearby.isEmpty()) {
            return;
        }

        // Copies are collected before any write, so the existing-skill checks in the loop see the
        // player's skills as they were; if two targets share a skill, both copies are built and
        // the later one wins in the map.
        ArrayList<ManasSkillInstance> toCopy = new ArrayList<>();
        // 遍历所有人，拟态所有的技能。
        for (LivingEntity target : nearby) {
            SkillStorage targetStorage;
            try {
                targetStorage = SkillAPI.getSkillsFrom(target);
            } catch (Throwable t) {
                continue;
            }
            if (targetStorage == null) {
                continue;
            }
            // 拟态所有技能本体。
            for (ManasSkillInstance targetSkillInstance : targetStorage.getLearnedSkills()) {
                if (targetSkillInstance == null) {
                    continue;
                }
                ManasSkill skill = targetSkillInstance.getSkill();
                // The phoenix is never copied, so this cannot replace the player's own phoenix
                // instance.
                if (skill == null || skill == phoenix) {
                    continue;
                }
                // 若玩家本体已有同名永久技能，则跳过不拟态。
                ManasSkillInstance existing = null;
                try {
                    existing = playerStorage.getSkill(skill).orElse(null);
                } catch (Throwable ignored) {
                }
                // The skill is skipped only when the player already owns it permanently, not as a
                // temporary skill, with mastery 0 or more; an existing instance with a remove
                // time, a temporary flag or negative mastery gets replaced.
                if (existing != null
                        && existing.getRemoveTime() == -1
                        && !existing.isTemporarySkill()
                        && existing.getMastery() >= 0) {
                    continue;
                }

                // 拟态技能的副本生成。
                ManasSkillInstance copy;
                try {
                    // 优先 clone：最大程度保留对方技能数据
                    copy = targetSkillInstance.clone();
                } catch (Throwable t) {
                    // Used only if clone throws: the skill's default instance, then a bare
                    // instance, either of which drops the target's stored data.
                    try {
                        copy = skill.createDefaultInstance();
                    } catch (Throwable ignored) {
                        copy = new ManasSkillInstance(skill);
                    }
                }

                // 确保为“真技能”：避免 removeTime >= 0 被当成临时技能。
                copy.setRemoveTime(-1);

                // 全拟态掌握度强制满级
                int mastery = MasteryUtil.getFullMastery(skill);
                // Mastery comes from MasteryUtil regardless of the target's own mastery, for
                // example 1000 when the skill exposes no readable cap.
                copy.setMastery(mastery);

                copy.markDirty();

                toCopy.add(copy);
            }
        }

        if (toCopy.isEmpty()) {
            return;
        }

        // 真正写入玩家的capability
        for (ManasSkillInstance copy : toCopy) {
            // The map is keyed by skill id, so a copy replaces any current instance of the same
            // skill, including a temporary one.
            skillMap.put(copy.getSkillId(), copy);
        }

        // A sync failure is ignored; the server-side map has already been changed by then.
        try {
            playerStorage.syncChanges();
        } catch (Throwable ignored) {
        }
    }
}
