/*
 * Stand-in server, part of stubserver.StubServer: diary notes, book members and invitations (N1-N3, R1-R2).
 */
package stubserver;

public class Notes {

    private final StubServer server;

    Notes(StubServer server) {
        this.server = server;
    }
}
