/*
 * Stand-in server, part of stubserver.StubServer: financing projects (P1-P2).
 */
package stubserver;

public class Projects {

    private final StubServer server;

    Projects(StubServer server) {
        this.server = server;
    }
}
