/*
 * Holds the service base path in a public static field that any code can reassign.
 */
package network;

public final class ServiceConfig {

    public static String basePath = "/ECommerceWeb/Zaltevex/service/";
}
