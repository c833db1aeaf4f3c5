/*
 * Stand-in server, part of stubserver.StubServer: home screen and account books (issue B1-B6): index, account-book, purview DELETE, Isf, seat orders, Synchronize, CheckVersion.
 */
package stubserver;

public class Books {

    private final StubServer server;

    Books(StubServer server) {
        this.server = server;
    }
}
