/*
 * Stand-in server, part of stubserver.StubServer: investment home, notices, products, buying and paying, invitations (I1-I4, I10).
 */
package stubserver;

public class Investments {

    private final StubServer server;

    Investments(StubServer server) {
        this.server = server;
    }
}
