/*
 * Stand-in server, part of stubserver.StubServer: wallet, withdrawing, real name and bank card, loans and ID photos (W1-W6).
 */
package stubserver;

public class Wallet {

    private final StubServer server;

    Wallet(StubServer server) {
        this.server = server;
    }
}
