// Stand-in for the game's DefaultedRegistry, the type of the block and entity type registries.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
}
