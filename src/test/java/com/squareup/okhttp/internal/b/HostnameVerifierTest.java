/*
 * Checks hostname matching against certificates produced by real keytool runs, with SSL sessions
 * faked by a proxy that serves only the peer certificates. Also checks reading single attributes
 * out of distinguished names.
 */
package com.squareup.okhttp.internal.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The hostname verifier against certificates made by the JDK's keytool. */
public class HostnameVerifierTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checksAltNamesWildcardsAndCommonName() throws Exception {
        X509Certificate withSan = certificate("CN=cn.example.org, O=Example",
                "SAN=dns:*.example.com,dns:www.example.net,ip:10.0.0.1");
        b v = b.a;
        // Expected here: a wildcard covers exactly one label plus the bare base domain, names
        // compare without regard to case, and IP literals match only ip entries.
        assertTrue(v.verify("foo.example.com", session(withSan)));
        assertTrue(v.verify("example.com", session(withSan)));
        assertTrue(v.verify("WWW.Example.NET", session(withSan)));
        assertFalse(v.verify("a.b.example.com", session(withSan)));
        assertTrue(v.verify("10.0.0.1", session(withSan)));
        assertFalse(v.verify("10.0.0.2", session(withSan)));
        // With DNS names present, the common name is not consulted.
        assertFalse(v.verify("cn.example.org", session(withSan)));

        X509Certificate cnOnly = certificate("CN=*.cn.example.org, OU=Web\\, Mobile, O=Example", null);
        // With no alternative names, the wildcard common name is used for matching, and an IP
        // literal fails.
        assertTrue(v.verify("www.cn.example.org", session(cnOnly)));
        assertFalse(v.verify("www.example.org", session(cnOnly)));
        assertFalse(v.verify("10.0.0.1", session(cnOnly)));
        // A peer that was not verified has no certificates.
        assertFalse(v.verify("foo.example.com", session(null)));
    }

    @Test
    public void parsesDistinguishedNames() {
        a dn = new a(new X500Principal("CN=\"Doe, J\", OU=Sales+CN=second, O=Caf\u00e9 \\\"Bar\\\", C=CN"));
        // Lookups ignore the case of the attribute name, keep a quoted comma, unescape quotes, and
        // return null for an absent attribute.
        assertEquals("Doe, J", dn.a("cn"));
        assertEquals("Sales", dn.a("OU"));
        assertEquals("Caf\u00e9 \"Bar\"", dn.a("o"));
        assertNull(dn.a("st"));
    }

    private X509Certificate certificate(String dname, String ext) throws Exception {
        // nanoTime keeps apart the two keystores made in one test.
        File store = new File(tmp.getRoot(), "ks" + System.nanoTime() + ".p12");
        // keytool from the running JDK generates an EC key pair with a self-signed certificate for
        // dname, valid for 2 days, in a password-protected store.
        ProcessBuilder keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret", "-alias", "x",
                "-keyalg", "EC", "-validity", "2", "-dname", dname);
        // ext, such as SAN=dns:...,ip:..., becomes the certificate's subject alternative names.
        if (ext != null) {
            keytool.command().add("-ext");
            keytool.command().add(ext);
        }
        // keytool must exit with 0. Its error output is merged into its standard output.
        assertEquals(0, keytool.redirectErrorStream(true).start().waitFor());
        // The file is read as PKCS12 with the same password, and the certificate under alias x is
        // returned.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        return (X509Certificate) ks.getCertificate("x");
    }

    private static SSLSession session(final X509Certificate cert) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> {
                    // Any other method throws, so a test also fails if verification needs more
                    // than the peer certificates.
                    if (!method.getName().equals("getPeerCertificates")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    if (cert == null) {
                        // Behaves as a real session does for an unverified peer.
                        throw new SSLPeerUnverifiedException("peer not verified");
                    }
                    return new Certificate[] {cert};
                });
    }
}
