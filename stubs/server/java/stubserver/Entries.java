/*
 * Stand-in server, part of stubserver.StubServer: entries of income and spending with their comments (E1-E6).
 */
package stubserver;

public class Entries {

    private final StubServer server;

    Entries(StubServer server) {
        this.server = server;
    }
}
