// Stand-in for Tensura: the player capability (magicule, race, awakenings).
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.tensura.race.Race;

import net.minecraft.world.entity.LivingEntity;

public interface ITensuraPlayerCapability {
    double getMagicule();

    void setMagicule(double magicule);

    double getBaseMagicule();

    void setBaseMagicule(double baseMagicule, LivingEntity entity);

    boolean isTrueHero();

    void setTrueHero(boolean trueHero);

    boolean isTrueDemonLord();

    void setTrueDemonLord(boolean trueDemonLord);

    Race getRace();

    void setRace(Race race);
}
