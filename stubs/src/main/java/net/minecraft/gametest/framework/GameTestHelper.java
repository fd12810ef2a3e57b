// Stand-in for the game's GameTestHelper (stubs/: the game is served by no registry here): it
// records how the test ended, for the host's game-test runner.
package net.minecraft.gametest.framework;

public class GameTestHelper {
    private boolean ended;
    private String failure;

    public void succeed() {
        ended = true;
    }

    public void fail(String message) {
        ended = true;
        failure = message;
    }

    /** Null when the test succeeded, else why it failed. */
    public String failure() {
        return ended ? failure : "the test neither succeeded nor failed";
    }
}
