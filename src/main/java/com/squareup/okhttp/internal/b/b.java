package com.squareup.okhttp.internal.b;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Hostname verifier that checks the subject alternative names of the peer
 * certificate, falling back to the common name when no DNS names are present.
 */
public final class b implements HostnameVerifier {

    /**
     * Singleton instance of this class.
     */
    public static final b a = new b();

    /**
     * Holds the type for DNS subject alternative names.
     *
     * @see X509Certificate#getSubjectAlternativeNames()
     */
    private final static int c = 2;

    /**
     * Hold the type for IP address subject alternative names.
     *
     * @see X509Certificate#getSubjectAlternativeNames()
     */
    private final static int d = 7;

    /**
     * Holds a regex pattern that is used to check if a host name is an IP
     * address.
     */
    private static final Pattern b = Pattern.compile(
            "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * Private constructor prevents instantiation except by the
     * #a constant.
     */
    private b() {
    }

    @Override
    public boolean verify(String hostName, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate. An unverified peer raises
            // SSLPeerUnverifiedException, an SSLException, and the check yields false.
            final X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            return a(hostName, cert);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Checks to see if the host name is valid for the certificate by choosing
     * one of two possible procedures. When the hostName parameter is an IP
     * address, only checks for IP addresses in the “Subject Alternative name”
     * in the certificate. Otherwise checks for DNS names in the
     * “Subject Alternative name” in the certificate; then
     * checks the “Common Name” in the certificate.
     *
     * @param hostName the host name to check the certificate for.
     * @param cert     the certificate to check against.
     * @return true if the hostName is valid for the X509 certificate provided.
     */
    public boolean a(String hostName, X509Certificate cert) {
        // An IP host never falls back to the common name.
        if (a(hostName)) {
            return b(hostName, cert);
        } else {
            return c(hostName, cert);
        }
    }

    /**
     * Returns true if the host name looks like an IP address.
     */
    static boolean a(String hostName) {
        return b.matcher(hostName).matches();
    }

    /**
     * Checks for IP addresses presence in the certificate, always fails if
     * there are none.
     *
     * @param ipAddress the IP address as a string.
     * @param cert      the certificate to check against.
     * @return true if the IP is found in the “Subject Alternative name”
     *         otherwise false.
     */
    private boolean b(String ipAddress, X509Certificate cert) {
        for (String ip : a(cert, d)) {
            // This is a plain string comparison, so "::1" does not match "0:0:0:0:0:0:0:1".
            // Ignoring case covers hex digits.
            if (ipAddress.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies the hostName matches one of the “Subject Alternative name” or
     * the “Common Name” from the certificate. A wildcard “*” maybe present
     * in the “Subject Alternative name” or the “Common Name”. If a wildcard
     * is present validation for this result is passed if the common part of
     * the name matches.
     *
     * @param hostName the host name to match.
     * @param cert     the certificate to check.
     * @return true if hostName is matches, otherwise false.
     */
    private boolean c(String hostName, X509Certificate cert) {
        // Locale.US keeps lowercasing independent of the device locale. The certificate name is
        // lowercased in a(String, String).
        hostName = hostName.toLowerCase(Locale.US);
        boolean hasDns = false;
        for (String altName : a(cert, c)) {
            hasDns = true;
            if (a(hostName, altName)) {
                return true;
            }
        }

        // The common name is consulted only when the certificate has no DNS names at all.
        // Non-matching DNS names do not fall back.
        if (!hasDns) {
            X500Principal principal = cert.getSubjectX500Principal();
            String cn = new a(principal).a("cn");
            if (cn != null) {
                return a(hostName, cn);
            }
        }

        return false;
    }

    /**
     * Extract subject alternative names from the certificate.
     *
     * @param cert the certificate to extract the names from.
     * @param type the type of names to extract; one of the DNS or IP address types.
     * @return a list of subject alternative names.
     */
    private List<String> a(X509Certificate cert, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAlternativeNames =
                    cert.getSubjectAlternativeNames();
            // A null result means the certificate has no subject alternative names extension.
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAlternativeName : subjectAlternativeNames) {
                // Each entry is [Integer type, value]. Shorter entries are skipped.
                if (subjectAlternativeName == null || subjectAlternativeName.size() < 2) {
                    continue;
                }

                Integer tag = (Integer) subjectAlternativeName.get(0);
                if (tag != null && tag.intValue() == type) {
                    String altName = (String) subjectAlternativeName.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // cert isn't valid; no problem
        }
        // On a parse failure the list is empty. The IP check then fails, and the DNS check falls
        // back to the common name.
        return Collections.emptyList();
    }

    /**
     * Checks to see if the certificate name matches the host we are trying to reach.
     * <p>
     * Supports the wildcard character '*'. Examples (matched=true):
     * <ul>
     *   <li>cname=foo.com host=foo.com</li>
     *   <li>cname=*.foo.com host=bar.foo.com</li>
     * </ul>
     * Examples (matched=false):
     * <ul>
     *   <li>cname=*.foo.com host=zap.bar.foo.com</li>
     *   <li>cname=*b.foo.com host=bar.foo.com</li>
     * </ul>
     *
     * @param host     the host name in the request.
     * @param certName the name from the certificate to check. If the name is null or empty, this is
     *                 a no-op and just returns false.
     * @return true if matching false otherwise.
     */
    public boolean a(String host, String certName) {
        if (host == null || host.length() == 0 || certName == null || certName.length() == 0) {
            return false;
        }
        certName = certName.toLowerCase(Locale.US);
        // The host must already be lowercase. Only certName is lowercased here.
        if (!certName.contains("*")) {
            // Not a wildcard, expect an exact match
            return host.equals(certName);
        }

        // For example, host "foo.com" (7) matches cert "*.foo.com" (9 - 2).
        if (certName.startsWith("*.") && host.length() == certName.length() - 2 &&
                host.regionMatches(0, certName, 2, certName.length() - 2)) {
            // "*.foo.com" also matches "foo.com" (the 2, -2 bits strip the wildcard "*.").
            return true;
        }

        int wildcardIdx = certName.indexOf('*');
        // With no dot, indexOf gives -1, so any wildcard is rejected.
        if (wildcardIdx > certName.indexOf('.')) {
            // wildcards can't be in the TLD
            return false;
        }

        if (!host.regionMatches(0, certName, 0, wildcardIdx)) {
            // Non-wildcard parts don't match
            return false;
        }

        int wildcardEndIdx = wildcardIdx + 1;
        int wildcardSuffixLen = certName.length() - wildcardEndIdx;
        // With "*.foo.com" and "bar.foo.com": wildcardIdx 0, suffix length 8, suffixIdx 3. If the
        // host is shorter than the suffix, suffixIdx goes negative and regionMatches returns
        // false.
        int suffixIdx = host.length() - wildcardSuffixLen;

        int dotIdx = host.indexOf('.', wildcardIdx);
        // For "zap.bar.foo.com", dotIdx 3 < suffixIdx 7 rejects it. Hosts ending in
        // ".clients.google.com" may have the wildcard span dots.
        if (dotIdx < suffixIdx && !host.endsWith(".clients.google.com")) {
            // The wildcard may not span a '.'.
            return false;
        }

        return host.regionMatches(suffixIdx, certName, wildcardEndIdx, wildcardSuffixLen);
    }

}
