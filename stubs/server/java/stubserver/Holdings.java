/*
 * Stand-in server, part of stubserver.StubServer: my investments, earnings records, details by type, orders, bank limits, coupons (I5-I9).
 */
package stubserver;

public class Holdings {

    private final StubServer server;

    Holdings(StubServer server) {
        this.server = server;
    }
}
