/*
 * Replaces isActive and get3DTransform on a player-animation AnimationStack with versions that
 * walk a copy of its layer list instead of the live list. Both handlers find the list with
 * getLayersField, copy it into a new ArrayList, reflectively call getRight on each element and
 * query the layer that comes back. A failure on one element skips only that element; a failure
 * anywhere else logs to stderr and returns false or null. Every path sets a return value, so the
 * original method body never runs.
 */
package com.github.dalreria.tensura_smoothcraft.mixin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * AnimationStack Mixin fix for concurrent modification issues
 * 
 * Iterates over a snapshot of the layers instead of the live list
 */
@Pseudo
@Mixin(targets = "dev.kosmx.playerAnim.api.layered.AnimationStack", remap = false)
public class AnimationStackConcurrencyFixMixin {
    
    /**
     * At runtime this is the AnimationStack instance the mixin is merged into. Returns the first
     * List field found on its own class, then on its superclass, or null when neither has one.
     */
    private List<?> getLayersField() {
        try {
            // Take the first List-typed field declared on this class as the layers field
            for (Field field : this.getClass().getDeclaredFields()) {
                // Check if field type is a List
                if (List.class.isAssignableFrom(field.getType())) {
                    // setAccessible lets field.get read the value whatever the field's access
                    // modifier is.
                    field.setAccessible(true);
                    return (List<?>) field.get(this);
                }
            }
            
            // Try parent class fields
            for (Field field : this.getClass().getSuperclass().getDeclaredFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return (List<?>) field.get(this);
                }
            }
            
            // Null tells both callers to return their default result without scanning.
            return null;
        } catch (Exception e) {
            // Reflection errors are logged and treated the same as finding no list.
            System.err.println("[Tensura Smoothcraft] 获取 layers 字段失败: " + e.getMessage());
            return null;
        }
    }
    
    @Inject(
        method = "isActive",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void fixIsActive(CallbackInfoReturnable<Boolean> cir) {
        try {
            List<?> layers = getLayersField();
            if (layers == null) {
                cir.setReturnValue(false);
                return;
            }
            
            // Create snapshot for thread-safe iteration
            List<?> layersCopy = new ArrayList<>(layers);
            
            for (Object item : layersCopy) {
                try {
                    // getMethod only finds public methods, so an element without a public no-arg
                    // getRight throws and is skipped by the inner catch.
                    Object layer = item.getClass().getMethod("getRight").invoke(item);
                    if (layer != null) {
                        // The result is cast to Boolean; a non-Boolean return raises
                        // ClassCastException, which the inner catch also swallows.
                        Boolean isActive = (Boolean) layer.getClass().getMethod("isActive").invoke(layer);
                        // Stops at the first active layer: for layers [inactive, active,
                        // unreadable] it returns true without touching the third.
                        if (isActive != null && isActive) {
                            cir.setReturnValue(true);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Skip this layer if can't access
                }
            }
            
            // Reached for an empty list or when no element yields an active layer.
            cir.setReturnValue(false);
        } catch (Exception e) {
            // The outer catch covers failures outside the per-element try, such as copying the
            // list.
            System.err.println("[Tensura Smoothcraft] AnimationStack.isActive 修复出错: " + e.getMessage());
            cir.setReturnValue(false);
        }
    }
    
    @Inject(
        method = "get3DTransform",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void fixGet3DTransform(String modelName, CallbackInfoReturnable<Object> cir) {
        try {
            // Use snapshot iteration to avoid concurrent modification
            List<?> layers = getLayersField();
            if (layers == null) {
                cir.setReturnValue(null);
                return;
            }
            
            List<?> layersCopy = new ArrayList<>(layers);
            
            for (Object item : layersCopy) {
                try {
                    Object layer = item.getClass().getMethod("getRight").invoke(item);
                    if (layer != null) {
                        // modelName is passed through unchanged to each layer's own
                        // get3DTransform.
                        Object transform = layer.getClass().getMethod("get3DTransform", String.class).invoke(layer, modelName);
                        // List order decides the winner: the first layer giving a non-null
                        // transform is returned and later layers are never asked.
                        if (transform != null) {
                            cir.setReturnValue(transform);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Skip this layer if can't access
                }
            }
            
            // Null is returned when the list is empty or no layer produced a transform.
            cir.setReturnValue(null);
        } catch (Exception e) {
            System.err.println("[Tensura Smoothcraft] AnimationStack.get3DTransform 修复出错: " + e.getMessage());
            cir.setReturnValue(null);
        }
    }
}
