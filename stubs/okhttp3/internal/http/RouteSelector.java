// Stand-in: okhttp <= 3.3 had RouteSelector here; okhttp 3.14.9 keeps it in internal.connection. Only a parameter type.
package okhttp3.internal.http;

public final class RouteSelector {
}
