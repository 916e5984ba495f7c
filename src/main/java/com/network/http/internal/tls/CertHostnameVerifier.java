/*
 * Checks that a TLS server's leaf certificate is valid for the host being connected to. verify
 * takes the first peer certificate and passes it to verifyHost. A host that looks like an IP
 * literal is compared, ignoring case, with the certificate's IP-address subject alternative names.
 * Any other host is lowercased and matched against the DNS names with matchesWildcardHost, falling
 * back to the subject common name only when the certificate lists no DNS names. Names are read
 * through getSubjectAltNamesOfType, and the class is a stateless singleton reached through
 * INSTANCE.
 */
package com.network.http.internal.tls;

import java.security.cert.Certificate;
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

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * These are the X.509 GeneralName tag numbers for dNSName (2) and iPAddress (7), which
     * getSubjectAlternativeNames reports as the first element of each entry.
     */
    private static final int dnsNameType = 2;
    private static final int ipAddressType = 7;
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    private static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private CertHostnameVerifier() {
    }

    /**
     * IP addresses come first, then DNS names, in a newly allocated list sized for both.
     */
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate) {
        List subjectAltNamesOfType = getSubjectAltNamesOfType(x509Certificate, ipAddressType);
        List subjectAltNamesOfType2 = getSubjectAltNamesOfType(x509Certificate, dnsNameType);
        List arrayList = new ArrayList(subjectAltNamesOfType2.size() + subjectAltNamesOfType.size());
        arrayList.addAll(subjectAltNamesOfType);
        arrayList.addAll(subjectAltNamesOfType2);
        return arrayList;
    }

    /**
     * Returns an empty list instead of failing when the certificate has no alternative names or
     * they cannot be parsed; entries shorter than two items, or with a null type or value, are
     * skipped.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate x509Certificate, int nameType) {
        List<String> list = null;
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames != null) {
                List<String> arrayList = new ArrayList();
                for (List entry : subjectAlternativeNames) {
                    if (entry != null) {
                        // each entry holds the name type followed by its value
                        if (entry.size() >= 2) {
                            Integer entryType = (Integer) entry.get(0);
                            if (entryType != null) {
                                if (entryType == nameType) {
                                    String name = (String) entry.get(1);
                                    if (name != null) {
                                        arrayList.add(name);
                                    }
                                }
                            }
                        }
                    }
                }
                list = arrayList;
            } else {
                list = Collections.emptyList();
            }
        } catch (CertificateParsingException e) {
            list = Collections.emptyList();
        }
        return list;
    }

    private static boolean isIpAddress(String str) {
        return ipAddressPattern.matcher(str).matches();
    }

    // Compares a host name with a certificate pattern; only a single leading "*." label is allowed as wildcard.
    private static boolean matchesWildcardHost(String str, String str2) {
        if (str == null) {
            return false;
        }
        // Both names are rejected when empty, when they start with '.', or when they end with
        // "..". A trailing dot is then added to each, so "example.com" and "example.com." compare
        // equal. Only the pattern is lowercased here, so the host must already be lowercase, as
        // verifyHost and verifyDnsName ensure.
        if (!(str.length() == 0 || str.startsWith(".") || str.endsWith(".."))) {
            if (str2 != null) {
                if (str2.length() != 0) {
                    if (str2.startsWith(".")) {
                        return false;
                    }
                    if (str2.endsWith("..")) {
                        return false;
                    }
                    if (!str.endsWith(".")) {
                        str = str + ".";
                    }
                    if (!str2.endsWith(".")) {
                        str2 = str2 + ".";
                    }
                    String toLowerCase = str2.toLowerCase(Locale.US);
                    if (!toLowerCase.contains("*")) {
                        return str.equals(toLowerCase);
                    }
                    // A wildcard counts only as the whole first label: "*.example.com" is
                    // accepted, but "w*.example.com" and "*.*.com" are not, and the bare "*."
                    // never matches.
                    if (toLowerCase.startsWith("*.") && toLowerCase.indexOf('*', 1) == -1) {
                        if (str.length() >= toLowerCase.length()) {
                            if (!"*.".equals(toLowerCase)) {
                                toLowerCase = toLowerCase.substring(1);
                                if (str.endsWith(toLowerCase)) {
                                    // the wildcard must not span more than one label
                                    int length = str.length() - toLowerCase.length();
                                    if (length <= 0 || str.lastIndexOf(46, length - 1) == -1) {
                                        return true;
                                    }
                                    return false;
                                }
                            }
                            return false;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    private static boolean verifyHost(String str, X509Certificate x509Certificate) {
        // An IP literal is never compared with DNS names or the common name.
        if (ipAddressPattern.matcher(str).matches()) {
            List subjectAltNamesOfType = getSubjectAltNamesOfType(x509Certificate, ipAddressType);
            int size = subjectAltNamesOfType.size();
            for (int i = 0; i < size; i++) {
                if (str.equalsIgnoreCase((String) subjectAltNamesOfType.get(i))) {
                    return true;
                }
            }
            return false;
        }
        // A fixed locale keeps case folding independent of the device's default locale.
        str = str.toLowerCase(Locale.US);
        boolean matched = false;
        boolean hasDnsNames = false;
        List subjectAltNamesOfType2 = getSubjectAltNamesOfType(x509Certificate, dnsNameType);
        int size2 = subjectAltNamesOfType2.size();
        for (int i2 = 0; i2 < size2; i2++) {
            hasDnsNames = true;
            if (matchesWildcardHost(str, (String) subjectAltNamesOfType2.get(i2))) {
                matched = true;
                break;
            }
        }
        // the subject's common name is only consulted when there are no DNS alternative names
        if (!(hasDnsNames || matched)) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            String commonName = new DistinguishedNameReader(subjectX500Principal).getAttributeValue("cn");
            if (commonName != null) {
                return matchesWildcardHost(str, commonName);
            }
            return false;
        }
        return matched;
    }

    /**
     * Performs the same IP comparison as the first branch of verifyHost, as a separate method.
     */
    private static boolean matchesIpSan(String str, X509Certificate x509Certificate) {
        List subjectAltNamesOfType = getSubjectAltNamesOfType(x509Certificate, ipAddressType);
        int size = subjectAltNamesOfType.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase((String) subjectAltNamesOfType.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same DNS and common-name logic as the non-IP branch of verifyHost, without the
     * IP check.
     */
    private static boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        str = str.toLowerCase(Locale.US);
        boolean matched = false;
        boolean hasDnsNames = false;
        List subjectAltNamesOfType = getSubjectAltNamesOfType(x509Certificate, dnsNameType);
        int size = subjectAltNamesOfType.size();
        for (int i = 0; i < size; i++) {
            hasDnsNames = true;
            if (matchesWildcardHost(str, (String) subjectAltNamesOfType.get(i))) {
                matched = true;
                break;
            }
        }
        if (!(hasDnsNames || matched)) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            String commonName = new DistinguishedNameReader(subjectX500Principal).getAttributeValue("cn");
            if (commonName != null) {
                return matchesWildcardHost(str, commonName);
            }
            return false;
        }
        return matched;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        Certificate[] peerCertificates;
        try {
            // Only the first peer certificate, the server's own, is checked, after a cast to
            // X509Certificate. An unverified peer raises SSLPeerUnverifiedException, a subclass of
            // SSLException, so verify returns false.
            peerCertificates = session.getPeerCertificates();
            return verifyHost(host, (X509Certificate) peerCertificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
