// Stand-in for brigadier's CommandSyntaxException (stubs/: brigadier is served by no registry here).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
