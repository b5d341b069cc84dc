// Stand-in for the game's RegistryKey: the id of a registry, equal by value.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
}
