// Stand-in for Tensura: a race a player can have.
package com.github.manasmods.tensura.race;

public class Race {
}
