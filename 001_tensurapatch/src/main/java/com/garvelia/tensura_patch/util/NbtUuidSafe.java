/*
 * Reads a UUID from an NBT compound without letting errors escape, returning Util.f_137441_ when
 * the tag, key or entry is missing or cannot be read. The four-argument overload calls the
 * two-argument one and ignores its method and entity arguments. shouldGuardCompoundTagGetUuid
 * decides whether guarding applies, using a system property and, in the default mode, the current
 * call stack.
 */
package com.garvelia.tensura_patch.util;

import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;

/**
 * 安全读取 CompoundTag 内的 UUID。
 * <p>
 * 使用 {@code m_128423_} + {@code NbtUtils.m_129233_} 读取 UUID，
 * 读取失败或类型不支持时返回 {@link Util#f_137441_}，不会抛出异常。
 */
public final class NbtUuidSafe {

    private NbtUuidSafe() {
    }

    /**
     * 安全获取 UUID，失败时返回 NIL UUID。
     */
    public static UUID safeGetUuid(CompoundTag tag, String key) {
        if (tag == null || key == null) {
            return Util.f_137441_;
        }
        Tag t = tag.m_128423_(key);
        if (t == null) {
            return Util.f_137441_;
        }
        try {
            UUID u = NbtUtils.m_129233_(t);
            return u != null ? u : Util.f_137441_;
        } catch (Throwable ignored) {
            // 不支持的 Tag 类型或读取异常时返回 NIL
            return Util.f_137441_;
        }
    }

    /**
     * 统一兜底逻辑（不会向上再抛异常）。
     */
    public static UUID safeGetUuid(CompoundTag tag, String key, String method, Entity self) {
        UUID uuid;
        try {
            uuid = safeGetUuid(tag, key);
        } catch (Throwable t) {
            uuid = Util.f_137441_;
        }
        return uuid;
    }

    /**
     * 安全读取开关。
     * <p>默认仅在“调用栈里存在 Tensura/ManasCore/Mysticism”时启用。</p>
     * <p>可用 JVM 参数覆盖：</p>
     * <ul>
     *   <li>{@code -Dtensura_patch.safe_uuid_guard=off} 关闭所有修补</li>
     *   <li>{@code -Dtensura_patch.safe_uuid_guard=always} 对所有 getUUID 调用都生效</li>
     *   <li>{@code -Dtensura_patch.safe_uuid_guard=stack}（默认）仅在 Tensura/ManasCore/Mysticism 栈上生效</li>
     * </ul>
     */
    public static boolean shouldGuardCompoundTagGetUuid() {
        // The property is read on every call, so a change at runtime takes effect at once; any
        // value outside the listed off and on words, such as "yes", falls through to the stack
        // check.
        String mode = System.getProperty("tensura_patch.safe_uuid_guard", "stack").toLowerCase();
        if (mode.equals("off") || mode.equals("false") || mode.equals("0")) {
            return false;
        }
        if (mode.equals("always") || mode.equals("true") || mode.equals("1")) {
            return true;
        }

        // 默认：只在目标相关栈上启用安全回退
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String cn = e.getClassName();
            if (cn.startsWith("io.github.Memoires.trmysticism.")) return true;
            if (cn.startsWith("com.github.manasmods.tensura.")) return true;
            if (cn.startsWith("com.github.manasmods.manascore.")) return true;
        }
        return false;
    }
}
