// Stand-in for the game's ChatFormatting (stubs/: the game is served by no registry here).
package net.minecraft;

public enum ChatFormatting {
    GREEN
}
