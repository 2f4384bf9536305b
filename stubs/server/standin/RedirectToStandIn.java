// Stand-in plumbing, not part of the app: in the test JVM it sends every http/https request whose
// path starts with /PETROLPROJECT/ to the stand-in web service on 127.0.0.1 (port in the system
// property "standin.port", read at each call), so the app's own addresses stay as written. Every
// other URL goes on unchanged. Only JDK classes are used: the factory outlives the sandbox that set it.
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class RedirectToStandIn {

    private RedirectToStandIn() {
    }

    /**
     * Once per JVM: a second Robolectric sandbox loads this class again, so the mark is a system
     * property, not a static field.
     */
    public static synchronized void install() throws MalformedURLException {
        if (System.getProperty("standin.redirect") != null) {
            return;
        }
        // Made before the factory is set, these keep the JDK's own handlers for use below.
        final URL http = new URL("http://localhost/");
        final URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!protocol.equals("http") && !protocol.equals("https")) {
                return null;
            }
            final URL jdk = protocol.equals("http") ? http : https;
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return target(u).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                    return target(u).openConnection(proxy);
                }

                @Override
                protected int getDefaultPort() {
                    return jdk.getDefaultPort();
                }

                private URL target(URL u) throws MalformedURLException {
                    if (u.getPath().startsWith("/PETROLPROJECT/")) {
                        return new URL(http, "http://127.0.0.1:" + System.getProperty("standin.port") + u.getFile());
                    }
                    return new URL(jdk, u.toExternalForm());
                }
            };
        });
        System.setProperty("standin.redirect", "installed");
    }
}
