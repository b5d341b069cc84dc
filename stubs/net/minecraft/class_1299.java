// Stand-in for the game's EntityType, registered in class_7923.field_41177 under its id.
package net.minecraft;

public final class class_1299 {
}
